/*
 * Computes the MD5 digest of a byte array and returns it as a 32-character hex string.
 */
package com.gallanex.app.store.data.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tools {
    /**
     * Hex digest of the bytes, upper case unless lowerCase.
     */
    public static String toMd5(byte[] bytes, boolean lowerCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02 pads 10
                // to 0a.
                sb.append(String.format(lowerCase ? "%02x" : "%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
