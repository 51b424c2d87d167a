package com.tencent.smtt.os;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Reads the stream to its end as UTF-8 text; the caller closes it.
     */
    public static String readTextFromStream(InputStream input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        // Decoding happens after all reads are done, so a multi-byte character split across two
        // reads still decodes correctly.
        return bytes.toString("UTF-8");
    }
}
