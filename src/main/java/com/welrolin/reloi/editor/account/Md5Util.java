/*
 * Hashes text to the lower-case hex MD5 string that the account code and the WeChat Pay signer
 * both build on.
 */
package com.welrolin.reloi.editor.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Lower-case hex of the MD5 of the UTF-8 bytes, as the account server stores passwords.
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 before %02x gives exactly two digits per byte, so a 16-byte
                // digest always yields 32 characters, and byte -1 becomes ff.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
