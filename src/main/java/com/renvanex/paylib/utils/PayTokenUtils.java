/*
 * Builds a signed pay token from two JSON strings through one shared instance: each JSON is
 * Base64url-encoded without padding or line breaks, the two are joined with a dot, and an
 * HMAC-SHA256 of that joined text under the PayExtMapUtils private key is added as a third
 * dot-separated part.
 */
package com.renvanex.paylib.utils;

import android.util.Base64;

import com.renvanex.utilslib.UtilsSdk;

public class PayTokenUtils {

    private static PayTokenUtils tokenUtils = new PayTokenUtils();

    public static PayTokenUtils getInstance(){
        return tokenUtils;
    }

    private PayTokenUtils(){
    }

    public String getPayToken(String mjsonString, String gjsonString){
        String key = PayExtMapUtils.getPrivateKey();
        try {
            String mEncodeJson = new String(Base64.encode(mjsonString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            String gEncodeJson = new String(Base64.encode(gjsonString.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8");
            byte[] bytes = SHA256_HMACUtil.getInstance().sha256_HMAC(mEncodeJson + "." + gEncodeJson, key);
            String encodeSign = new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING),"UTF-8");
            return mEncodeJson + "." + gEncodeJson + "." + encodeSign;
        } catch (Exception e) {
            UtilsSdk.getLogger().i("token错误" + e.getMessage());
        }
        // Any exception is logged and gives null, so callers must check for null.
        return null;
    }
}
