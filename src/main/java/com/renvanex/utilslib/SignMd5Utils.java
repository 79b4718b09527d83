/*
 * Computes MD5 signatures as 32-character lower-case hex, either of a string or of a parameter map
 * joined as key=value pairs with "&" in the TreeMap's sorted key order.
 */
package com.renvanex.utilslib;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SignMd5Utils {
    private static final SignMd5Utils instance = new SignMd5Utils();

    public static SignMd5Utils getInstance() {
        return instance;
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads leading zeros, so a digest
            // that starts with a zero byte still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** md5 of "k1=v1&k2=v2..." in the map's key order. */
    public String getMd5(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append("&");
            // Keys and values are not encoded; a null value is written as "null".
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return md5(sb.toString());
    }
}
