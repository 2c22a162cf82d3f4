/*
 * Hashes strings as UTF-8 bytes with MD5 or SHA-256 and returns the digest as lowercase hex, or an
 * empty string when hashing fails, including for null input.
 */
package com.garlaren.dsp.internal.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtil {

    public static String md5(String str) {
        String digestStr = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes(StandardCharsets.UTF_8));
            digestStr = toHex(md5.digest());
        } catch (Throwable e) {
        }
        return digestStr;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        // Each byte becomes two digits, so 10 gives 0a and -1 gives ff; an MD5 digest yields 32
        // characters and SHA-256 yields 64.
        for (byte b : bytes) {
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    public static String sha256(String content) {
        String digestStr = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(content.getBytes(StandardCharsets.UTF_8));
            digestStr = toHex(digest.digest());
        } catch (Throwable e) {
        }
        return digestStr;
    }
}
