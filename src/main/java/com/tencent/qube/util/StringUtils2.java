package com.tencent.qube.util;

public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean hasSpaces(String str) {
        // (?s) lets the dot match line breaks, so white space after a newline still counts.
        return str != null && str.matches("(?s).*\\s.*");
    }

    /**
     * A run of characters with no dot, slash, colon or space, such as a single word: it can't be
     * an address.
     */
    public static boolean isContinuousString(String str) {
        // The empty string fails, because + needs at least one character.
        return str != null && str.matches("[^\\s./:]+");
    }

    /**
     * Upper-case hex, two digits per byte; null for null.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The shift sign-extends a negative byte, and the mask keeps only the low 4 bits. For
            // example, -1 (0xFF) gives 15 and 15, which is "FF".
            hex.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            hex.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return hex.toString();
    }

    /**
     * Null for a null or empty array, the array itself otherwise.
     */
    public static byte[] validate(byte[] bytes) {
        return bytes == null || bytes.length == 0 ? null : bytes;
    }
}
