/*
 * Converts between bytes and hex text, and wraps MD5 and AES. getMD5 hashes a string and renders
 * the digest through bytesToHexString. AESEncrypt encodes key, content and IV with the platform
 * default charset, encrypts, then outputs lowercase hex or an ISO-8859-1 string. AESDecrypt
 * reverses this through hexStringToBytes or ISO-8859-1. The AES methods return an empty string on
 * empty input or any exception.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /**
     * With NoPadding, the plaintext byte length must be a multiple of the 16-byte AES block, or
     * doFinal throws and AESEncrypt returns an empty string.
     */
    public static final String ENCRYPT_MODE_AES_CBC_NOPADDING = "AES/CBC/NoPadding";
    private static final String TAG = "EncryptUtils";

    public EncryptUtils() {
    }

    private static byte charToByte(char c) {
        // Maps an uppercase hex digit to its value by position in the table, e.g. 'A' gives 10, so
        // callers must uppercase first.
        return (byte)"0123456789ABCDEF".indexOf(c);
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if(bytes != null && bytes.length > 0) {
            for(int i = 0; i < bytes.length; ++i) {
                // Masking with 255 gives 0 to 255, so negative bytes don't print as ffffffxx; 10
                // gives "a", which the next check pads to "0a".
                String hex = Integer.toHexString(bytes[i] & 255);
                if(hex.length() < 2) {
                    builder.append(0);
                }

                builder.append(hex);
            }

            return builder.toString();
        } else {
            return "";
        }
    }

    public static String getMD5(String text) {
        if(StringUtils.isEmpty(text)) {
            return "";
        } else {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(text.getBytes());
                return bytesToHexString(digest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    private static byte[] hexStringToBytes(String hex) {
        if(StringUtils.isEmpty(hex)) {
            return null;
        } else {
            // Uppercasing lets this read bytesToHexString's lowercase output: "0a" becomes "0A"
            // and decodes to (0 << 4) | 10 = 10.
            hex = hex.toUpperCase();
            // Two characters make each byte, and a final odd character is ignored.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] result = new byte[length];

            for(int i = 0; i < length; ++i) {
                int pos = i * 2;
                result[i] = (byte)(charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
            }

            new String(result);
            return result;
        }
    }

    private static byte[] decrypt(byte[] key, byte[] data, byte[] iv, String mode) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(mode);
        // Mode 2 is Cipher.DECRYPT_MODE; AES needs a 16, 24 or 32 byte key, and CBC needs a
        // 16-byte IV, or init throws.
        cipher.init(2, keySpec, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private static byte[] encrypt(byte[] key, byte[] data, byte[] iv, String mode) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance(mode);
        cipher.init(1, keySpec, new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static String AESDecrypt(String key, String content, String iv, boolean isHex, String mode) {
        if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(content) && !StringUtils.isEmpty(iv)) {
            try {
                byte[] data;
                if(isHex) {
                    data = hexStringToBytes(content);
                } else {
                    // Raw ciphertext is carried one char per byte, as AESEncrypt gives it.
                    data = content.getBytes(StandardCharsets.ISO_8859_1);
                }

                // Key and IV use the default charset, so they must encode as they did in
                // AESEncrypt.
                byte[] decrypted = decrypt(key.getBytes(), data, iv.getBytes(), mode);
                String result = new String(decrypted);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String AESEncrypt(String key, String content, String iv, boolean isHex, String mode) {
        if(!StringUtils.isEmpty(key) && !StringUtils.isEmpty(content) && !StringUtils.isEmpty(iv)) {
            try {
                byte[] encrypted = encrypt(key.getBytes(), content.getBytes(), iv.getBytes(), mode);
                if(isHex) {
                    return bytesToHexString(encrypted);
                } else {
                    // ISO-8859-1 maps each byte 0 to 255 to one char, so the ciphertext can travel
                    // as a String.
                    String result = new String(encrypted, StandardCharsets.ISO_8859_1);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }
}
