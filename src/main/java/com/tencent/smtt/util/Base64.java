/*
 * Static Base64 helpers that size an output buffer, run Base64Decoder or Base64Encoder into it,
 * and return the filled buffer.
 */
package com.tencent.smtt.util;

public class Base64 {
    private Base64() {
    }

    public static byte[] decode(String input) {
        return decode(input.getBytes());
    }

    public static byte[] decode(byte[] input) {
        byte[] output;
        int len = input.length;
        // len*3/4 is an upper bound on the decoded size; for example, 8 characters give 6 bytes.
        // Padding or skipped characters make outputLength smaller, and the array is then trimmed.
        Base64Decoder decoder = new Base64Decoder(new byte[((len * 3) / 4)]);
        if (decoder.process(input, len)) {
            if (decoder.outputLength == decoder.output.length) {
                output = decoder.output;
            } else {
                output = new byte[decoder.outputLength];
                System.arraycopy(decoder.output, 0, output, 0, decoder.outputLength);
            }
            return output;
        }
        throw new IllegalArgumentException("bad base-64");
    }

    public static byte[] encode(byte[] input) {
        int len = input.length;
        Base64Encoder encoder = new Base64Encoder();
        // Exact size is 4 characters per full 3-byte group plus the tail. For example, 5 bytes
        // give 4 + 4 = 8 with padding, or 4 + 3 = 7 without.
        int output_len = (len / 3) * 4;
        if (!encoder.padding) {
            switch (len % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        } else if (len % 3 > 0) {
            output_len += 4;
        }
        if ((encoder.newlines) && (len > 0)) {
            // Adds one line break per started block of 57 input bytes, two bytes each with
            // carriage returns; for example, 100 bytes add 2, or 4.
            output_len += (((len - 1) / 57) + 1) * (encoder.useCarriageReturn ? 2 : 1);
        }
        encoder.output = new byte[output_len];
        encoder.process(input, len);
        assert encoder.outputLength == output_len;
        return encoder.output;
    }
}
