// Stand-in for the web engine's HTTP cache (com.tencent.smtt.webkit): one file per URL under the
// app's cache directory, in webviewCache.
package com.tencent.smtt.webkit;

import com.tencent.smtt.net.http.ResponseHeaders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;

public final class CacheManager {
    /** The largest file the cache keeps. */
    public static final long CACHE_MAX_SIZE = 2 * 1024 * 1024;

    private static File getCacheDir() {
        File dir = new File(ContextHolder.getInstance().getContext().getCacheDir(), "webviewCache");
        dir.mkdirs();
        return dir;
    }

    /** The cache file's name: the MD5 of the URL in hex. */
    private static String getLocalPath(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest)
                name.append(String.format("%02x", b & 0xff));
            return name.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean containsCache(String url) {
        return new File(getCacheDir(), getLocalPath(url)).exists();
    }

    /** The cached copy of the URL, or null. The request headers are not consulted. */
    public static CacheResult getCacheFile(String url, Map headers) {
        File file = new File(getCacheDir(), getLocalPath(url));
        if (!file.exists())
            return null;
        CacheResult result = new CacheResult(url, file);
        result.contentLength = file.length();
        return result;
    }

    /** A new cache file to write the response into, or null when it cannot be made. */
    public static CacheResult createCacheFile(String url, int statusCode, ResponseHeaders headers, String mimeType,
            boolean forceCache) {
        CacheResult result = new CacheResult(url, new File(getCacheDir(), getLocalPath(url)));
        try {
            result.outputStream = new FileOutputStream(result.file);
        } catch (FileNotFoundException e) {
            return null;
        }
        return result;
    }

    /** Closes the file's output so it stands as cached. */
    static void saveCacheFile(CacheResult result) {
        try {
            if (result.outputStream != null)
                result.outputStream.close();
        } catch (IOException e) {
            cleanupCacheFile(result);
        }
    }

    /** Drops a file that could not be written whole. */
    public static void cleanupCacheFile(CacheResult result) {
        try {
            if (result.outputStream != null)
                result.outputStream.close();
        } catch (IOException ignored) {
        }
        result.file.delete();
    }

    public static boolean removeAllCacheFiles() {
        boolean removed = true;
        File[] files = getCacheDir().listFiles();
        if (files != null)
            for (File file : files)
                removed &= file.delete();
        return removed;
    }

    public static class CacheResult {
        public long contentLength;
        public String encoding;
        public String mUrl;
        final File file;
        OutputStream outputStream;

        CacheResult(String url, File file) {
            this.mUrl = url;
            this.file = file;
        }

        public InputStream getInputStream() {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                return null;
            }
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        /** The file's name within the cache directory. */
        public String getLocalPath() {
            return file.getName();
        }
    }
}
