/*
 * Maps a file extension to a MIME type: a lazily created singleton checks its own table, which
 * holds only 3gp, using the lowercased key, then falls back to Android's MimeTypeMap.
 */
package com.tencent.qube.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;

public final class MimeTypeResolver {

    private HashMap mimeByExtension = new HashMap();

    private static MimeTypeResolver instance;

    private MimeTypeResolver() {
    }

    public static MimeTypeResolver getInstance() {
        if (null != instance) {
            return instance;
        }

        instance = new MimeTypeResolver();

        instance.mimeByExtension.put("3gp", "video/3gpp");
        return instance;
    }

    public final String getMimeType(String extension) {
        String s = null;
        if ((null != extension) && (extension.length() > 0)) {
            // 先查询HashMap
            s = (String)mimeByExtension.get(extension.toLowerCase());
            if (s != null) {
                return s;
            }
        }

        // Reached on a table miss or an empty extension; MimeTypeMap returns null for extensions
        // it doesn't know.
        extension = extension.toLowerCase();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        s = mimeTypeMap.getMimeTypeFromExtension(extension);
        return s;
    }
}
