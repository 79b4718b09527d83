package com.renvanex.paylib.utils;

import com.renvanex.utilslib.UtilsSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pay params that the game sets (appId, clientKey, packageId, wxAppId); clientKey is the
 * key that signs payments.
 */
public class PayExtMapUtils {
    /**
     * Static, so the params last for the process, and each setPayParams call replaces all four.
     */
    private static final Map<String, String> params = new HashMap<>();

    public static void setPayParams(String appId, String clientKey, String packageId, String wxAppId) {
        params.put("appId", appId);
        params.put("clientKey", clientKey);
        params.put("packageId", packageId);
        params.put("wxAppId", wxAppId);
        // appId is also stored in the shared app config as the web pay app id.
        UtilsSdk.getAppConfig().setWebPayAppId(appId);
    }

    public static String getPrivateKey() {
        return params.get("clientKey");
    }
}
