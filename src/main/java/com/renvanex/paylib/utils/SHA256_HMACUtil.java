/*
 * Computes a raw HMAC-SHA256 of a message under a string secret through one shared instance, and
 * leaves the encoding of the 32-byte result to callers such as PayTokenUtils.
 */
package com.renvanex.paylib.utils;

import com.renvanex.utilslib.UtilsSdk;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SHA256_HMACUtil {

    private static SHA256_HMACUtil  sha256_hmacUtil = new SHA256_HMACUtil();

    public static SHA256_HMACUtil getInstance(){
        return sha256_hmacUtil;
    }

    private SHA256_HMACUtil(){
    }

    public byte[] sha256_HMAC(String message, String secret) {
        try {
            Mac hasherSHA256 = Mac.getInstance("HmacSHA256");
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(), "HmacSHA256");
            hasherSHA256.init(secretKey);
            return hasherSHA256.doFinal(message.getBytes());
        } catch (Exception e) {
            UtilsSdk.getLogger().i("Error HmacSHA256"+e.getMessage());
        }
        // Any exception is logged and gives null instead of the digest.
        return null;
    }
}
