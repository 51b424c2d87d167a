package com.tencent.qube.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qube.engine.EngineManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL字符串处理器
 * 
 */
public final class UrlUtils {
    /* url正则表达式 */
    private static Pattern urlPattern = Pattern
            .compile(
                    "((http://)?(\\w+[.])*|(www.))\\w+[.]([a-z]{2,4})?[[.]([a-z]{2,4})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z]{2,4}+|/?)",
                    Pattern.CASE_INSENSITIVE);

    /* localhost正则表达式 */
    private static Pattern localhostPattern = Pattern.compile("(.+)localhost(:)?(\\d)*/(.+)(\\.)(.+)",
            Pattern.CASE_INSENSITIVE);

    /* mtt:// 正则表达式 */
    private static Pattern mttPattern = Pattern.compile("mtt://(.+)", Pattern.CASE_INSENSITIVE);
    /* qube:// 正则表达式 */
    private static Pattern qubePattern = Pattern.compile("qube://(.+)", Pattern.CASE_INSENSITIVE);

    /* ip字符正则表达式 */
    private static Pattern ipPattern = Pattern
            .compile(
                    "(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}(:\\d{1,4})?(/(.*))?",
                    Pattern.CASE_INSENSITIVE);

    /**
     * Anchored with ^ and $, so find() succeeds only when every character is a letter, digit or
     * one of . # % @ : / ? & = _ -; spaces and non-ASCII text fail.
     */
    private static Pattern validCharsPattern = Pattern
            .compile("^[a-zA-Z0-9.#%@:/?&=_-]+$");

    /**
     * 构造方法
     * 
     */
    private UrlUtils() {
    }

    /**
     * 通过正则表达式，判断字符串是否是URL, 如果不是URL，直接返回NULL，否则返回URL字符串
     * 
     * @param url
     *            待处理的URL字符串
     * @return String URL字符串/NULL
     */
    public static String normalizeUrl(String url) {
        boolean isUrl = false;
        String realUrl = null;
        // 如果地址为NULL，表明不是URL
        if (url == null || url.length() == 0) {
            return realUrl;
        }
        String retUrl = url.trim();
        // 去掉前后空格后为空，不是URL
        if (retUrl == null || retUrl.length() == 0) {
            return realUrl;
        }
        // 如果是连续的字符串,也不是URL
        if (StringUtils2.isContinuousString(retUrl)) {
            return realUrl;
        }

        retUrl = retUrl.trim();

        Matcher urlMatcher = urlPattern.matcher(retUrl);
        Matcher localhostMatcher = localhostPattern.matcher(retUrl);
        Matcher ipMatcher = ipPattern.matcher(retUrl);
        Matcher mttMatcher = mttPattern.matcher(retUrl);
        Matcher qubeMatcher = qubePattern.matcher(retUrl);

        // Each matcher uses find(), which accepts a match anywhere in the text, so a URL-like
        // substring inside longer text is enough. For example, the IP pattern accepts four
        // dot-separated groups of one to three digits.
        if (urlMatcher.find() || localhostMatcher.find() || ipMatcher.find() || mttMatcher.find()
                || qubeMatcher.find()) {
            isUrl = true;
        }

        // 是URL
        if (isUrl) {
            // 去掉前后空格
            realUrl = url.trim();

            // 如果地址为NULL
            if (realUrl.length() == 0 || realUrl == null) {
                realUrl = null;
            } else {
                boolean emptyHttp = false;
                if (realUrl == null || realUrl.length() == 0) {
                    emptyHttp = false;
                } else {
                    if (realUrl.trim().length() == 0) {
                        emptyHttp = false;
                    } else {
                        realUrl = realUrl.trim();

                        String tmpStr = realUrl.toLowerCase();

                        int indexOfHttp = tmpStr.indexOf("://");
                        int indexOfDot = tmpStr.indexOf('.');

                        if (indexOfHttp > 0 && indexOfDot > 0
                                && indexOfHttp > indexOfDot) {
                            // "://"出现在"."之后，不算协议头
                            emptyHttp = false;
                        } else {
                            if (tmpStr.toLowerCase().contains("://")) {
                                // ok,如果地址中含有://这个字符串
                                emptyHttp = true;
                            } else {
                                // not a http address
                                emptyHttp = false;
                            }
                        }
                    }

                }
                // 如果http地址为空
                if (!emptyHttp) {
                    // 在URL前面加上http://
                    realUrl = "http://" + realUrl;
                }

                try {
                    // 如果这个URL协议不是tencent://或者 qube://，就检测其可用性
                    if (!realUrl.startsWith("tencent://") && !realUrl.startsWith("qube://")) {
                        new URL(realUrl).toString();
                    }
                } catch (MalformedURLException e) {
                    // 如果出错了，自然返回NULL
                    realUrl = null;
                    e.printStackTrace();
                }
            }
        }

        return realUrl;
    }

    /**
     * 根据URL/文件头信息，获取文件名
     * 
     * @param url
     *            URL
     * @param contentDisposition
     *            文件头信息
     * @return String 文件名
     */
    public static String getFileName(String url, String contentDisposition) {
        String fileNameWithExt = null;

        String temp = contentDisposition;

        // The Content-Disposition name wins, and only its part after the last '/' is kept.
        if (temp != null) {
            temp = decodeFilename(temp);
            if (temp != null) {
                int pos = temp.lastIndexOf('/');
                if (pos >= 0) {
                    pos++;
                    temp = temp.substring(pos);
                }
                fileNameWithExt = temp;
            }
        }
        if (fileNameWithExt == null) {
            temp = Uri.decode(url);
            if (temp != null) {
                int pos = temp.indexOf('?');
                if (pos > 0) {
                    temp = temp.substring(0, pos);
                }
                if (!temp.endsWith("/")) {
                    pos = temp.lastIndexOf('/');
                    if (pos >= 0) {
                        pos++;
                        fileNameWithExt = temp.substring(pos);
                    }
                }
            }
        }
        if (fileNameWithExt == null) {
            fileNameWithExt = "downloadfile";
        }
        // The extension starts at the last dot, so "a.tar.gz" splits into "a.tar" and ".gz" and
        // comes back unchanged; a name without a dot gets ".bin" appended.
        int lastDot = fileNameWithExt.lastIndexOf('.');
        String fileName = null;
        String fileExt = null;
        if (lastDot < 0) {
            if (TextUtils.isEmpty(fileExt)) {
                fileExt = ".bin";
            }
            fileName = fileNameWithExt;
        } else {
            fileName = fileNameWithExt.substring(0, lastDot);
            fileExt = fileNameWithExt.substring(lastDot);
        }
        return fileName + fileExt;
    }

    /**
     * 判断URL是否是HTTPS请求
     * 
     * @param url
     *            URL文件
     * @return boolean 是/否
     */
    public static boolean isHttps(String url) {
        boolean res = false;
        if (url != null && url.length() > 7) {
            if (url.substring(0, 8).equalsIgnoreCase("https://")) {
                res = true;
            }
        }
        return res;
    }

    /**
     * 判断2个字符串是否是相同的URL地址
     * 
     * @param url1
     *            字符串1
     * @param url2
     *            字符串2
     * @return boolean 是/否
     */
    public static boolean isSameUrl(String url1, String url2) {
        boolean isSameUrl = false;
        if (StringUtils2.isEmpty(url1) || StringUtils2.isEmpty(url2)) {
            return isSameUrl;
        }
        String processedUrl1 = ensureUrlFormat(url1);
        String processedUrl2 = ensureUrlFormat(url2);
        if (processedUrl1.trim().equalsIgnoreCase(processedUrl2.trim())) {
            isSameUrl = true;
        }
        return isSameUrl;
    }

    /**
     * 将输入的文字转换成检索URL地址；如果输入本身是URL，返回规范化后的URL
     * 
     * @param text
     *            待检索的内容
     */
    public static String toSearchUrl(String text) {
        String searchUrl = null;
        if (text == null || text.length() == 0) {
            return searchUrl;
        }
        String url = normalizeUrl(text);
        // Non-URLs and results starting with '#' become a search: the original text, URL-encoded
        // as UTF-8, is appended to the search URL from EngineManager's update manager, and any
        // exception there leaves the result null.
        if (url == null || url.startsWith("#")) {
            // 不是URL或以"#"开头时，转为检索地址
            try {
                searchUrl = EngineManager.getInstance().getUpdateManager()
                        .getSearchUrl()
                        + URLEncoder.encode(text, "UTF-8");
            } catch (Exception e) {
            }
        } else {
            searchUrl = url;
        }
        return searchUrl;
    }

    /**
     * 判断URL的字符是字符范围
     * 
     * @param url
     *            待判断的字串
     * @return boolean 符合(true)/不符合(false)
     */
    public static boolean isUrlCharsValid(String url) {
        boolean ret = false;
        if (!StringUtils2.isEmpty(url)) {
            if (validCharsPattern.matcher(url).find()) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Returns the filename parameter of a Content-Disposition value, or null when the pattern
     * finds none. The pattern needs a word and ';' before filename= and captures up to the next
     * quote character.
     */
    private static String decodeFilename(final String disposition) {
        try {
            final Matcher dispositionMatcher = filenamePattern
                    .matcher(disposition);
            if (!dispositionMatcher.find()) {
                return null;
            }
            // disposition 是网络访问中的字符串，每个字符当作一个字节处理，再按utf-8解码
            String filename = dispositionMatcher.group(1);
            char[] filenameCharArray = filename.toCharArray();
            // pure binary data, not latin1.
            byte[] filenameByteArray = new byte[filenameCharArray.length];
            for (int i = 0; i < filenameByteArray.length; i++) {
                // Each char is narrowed to its low eight bits, treating the header text as raw
                // bytes, which are then decoded as UTF-8 and URL-decoded: filename="a%20b.txt"
                // gives "a b.txt".
                filenameByteArray[i] = (byte) filenameCharArray[i];
            }
            // decode in utf-8
            String filenameWithUtf8 = null;
            try {
                filenameWithUtf8 = new String(filenameByteArray, "utf-8");
                filenameWithUtf8 = URLDecoder.decode(filenameWithUtf8, "utf-8");
            } catch (Exception e) {
                // If either decoding step throws, the raw captured text is returned instead.
                filenameWithUtf8 = filename;
            }
            return filenameWithUtf8;
        } catch (final IllegalStateException e) {
            // This function is defined as returning null when it can't parse
            // the header
            e.printStackTrace();
        }
        return null;
    }

    /** 匹配文件名的正则表达式 */
    private static final Pattern filenamePattern = Pattern.compile("\\w+;\\s*filename\\s*=\\s*[\"']?([^\"']*)[\"']?");

    private static String ensureUrlFormat(String url) {
        String formatedUrl = null;
        if (StringUtils2.isEmpty(url)) {
            return formatedUrl;
        }
        StringBuffer formatedUrlBuilder = new StringBuffer(url.trim());
        // 如果URL地址后面没有"/"字符,则添加"/"; 如果URL地址中没有"://"字符串，也添加到"http://"前面
        if (!url.contains("://")) {
            formatedUrlBuilder.insert(0, "http://");
        }
        String urlWithoutDomain = formatedUrlBuilder.substring(8);
        if (!StringUtils2.isEmpty(urlWithoutDomain)) {
            if (urlWithoutDomain.indexOf("/") == -1) {
                formatedUrlBuilder.append("/");
            }
        }
        formatedUrl = formatedUrlBuilder.toString();
        return formatedUrl;
    }
}
