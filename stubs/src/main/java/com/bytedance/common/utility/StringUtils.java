// Stand-in for the maker's StringUtils: the string checks that the app calls.
package com.bytedance.common.utility;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** The SDK's request-field encoding: each UTF-8 byte XOR 5, as hex. */
    public static String encryptWithXor(String value) {
        if (value == null) return null;
        StringBuilder out = new StringBuilder();
        for (byte b : value.getBytes(java.nio.charset.StandardCharsets.UTF_8)) out.append(String.format("%02x", (b ^ 5) & 0xff));
        return out.toString();
    }

    /** Reverses encryptWithXor. */
    public static String decryptWithXor(String value) {
        if (value == null) return null;
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16) ^ 5);
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
