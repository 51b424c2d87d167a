package com.tencent.smtt.util;

/**
 * Encodes bytes as base-64 into the output buffer the caller sized. By default the output is
 * padded and every 76-character line, the last one too, ends with a line break.
 */
class Base64Encoder extends Coder {
    private static final int LINE_LENGTH = 76;

    public boolean padding = true;
    public boolean newlines = true;
    public boolean useCarriageReturn = false;

    Base64Encoder() {
    }

    public boolean process(byte[] input, int length) {
        java.util.Base64.Encoder encoder = java.util.Base64.getEncoder();
        if (!this.padding) {
            encoder = encoder.withoutPadding();
        }
        byte[] encoded = encoder.encode(java.util.Arrays.copyOf(input, length));
        int position = 0;
        // For example, 100 input bytes encode to 136 characters, split into lines of 76 and 60.
        // With line breaks the output is 138 bytes, or 140 with CR. The caller must size the
        // buffer for this. Empty input writes nothing, not even a line break.
        for (int start = 0; start < encoded.length; start += LINE_LENGTH) {
            int lineLength = Math.min(LINE_LENGTH, encoded.length - start);
            System.arraycopy(encoded, start, this.output, position, lineLength);
            position += lineLength;
            if (this.newlines) {
                if (this.useCarriageReturn) {
                    // CR goes before LF, giving CRLF line ends.
                    this.output[position++] = '\r';
                }
                this.output[position++] = '\n';
            }
        }
        this.outputLength = position;
        return true;
    }
}
