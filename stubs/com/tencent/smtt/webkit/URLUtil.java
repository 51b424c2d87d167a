// Stand-in for the web engine's URL helpers (com.tencent.smtt.webkit), handed on to Android's
// URLUtil except the content disposition parser, which Android keeps to itself.
package com.tencent.smtt.webkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLUtil {
    private static final Pattern CONTENT_DISPOSITION =
            Pattern.compile("attachment\\s*;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public static boolean isDataUrl(String url) {
        return android.webkit.URLUtil.isDataUrl(url);
    }

    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }

    public static String stripAnchor(String url) {
        return android.webkit.URLUtil.stripAnchor(url);
    }

    /** The file name of an attachment disposition, for example "attachment; filename=a.apk". */
    static String parseContentDisposition(String contentDisposition) {
        Matcher m = CONTENT_DISPOSITION.matcher(contentDisposition);
        return m.find() ? m.group(2) : null;
    }
}
