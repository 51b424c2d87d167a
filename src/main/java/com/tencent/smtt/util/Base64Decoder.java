package com.tencent.smtt.util;

/**
 * Decodes base-64 text into the output buffer given at construction. Line breaks and other white
 * space are skipped, and the padding may be left out.
 */
class Base64Decoder extends Coder {

    Base64Decoder(byte[] output) {
        this.output = output;
    }

    /**
     * Returns false, with nothing written, when the input is not base-64.
     */
    public boolean process(byte[] input, int length) {
        // Only space, tab, CR and LF are dropped. Any other character outside the alphabet makes
        // decoding fail.
        byte[] text = new byte[length];
        int textLength = 0;
        for (int i = 0; i < length; i++) {
            byte b = input[i];
            if (b != ' ' && b != '\t' && b != '\r' && b != '\n') {
                text[textLength++] = b;
            }
        }
        byte[] decoded;
        try {
            // Every 4 characters give 3 bytes. Without padding, 2 trailing characters give 1 byte
            // and 3 give 2.
            decoded = java.util.Base64.getDecoder().decode(java.util.Arrays.copyOf(text, textLength));
        } catch (IllegalArgumentException e) {
            return false;
        }
        // The output buffer must hold at least three quarters of the stripped length, or the copy
        // throws after the check has passed.
        System.arraycopy(decoded, 0, this.output, 0, decoded.length);
        this.outputLength = decoded.length;
        return true;
    }
}
