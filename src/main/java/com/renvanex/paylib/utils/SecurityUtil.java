/*
 * Builds the MD5 check sign for a pay order from the app id, order id and line id, joined with the
 * private key.
 */
package com.renvanex.paylib.utils;

import com.renvanex.utilslib.SignMd5Utils;
import com.renvanex.utilslib.UtilsSdk;

/**
 * 安全校验类
 */
public class SecurityUtil {

    /**
     * 获取支付签名的校验sign
     * @param lineId String
     * @param orderId String
     * @return md5签名，失败时为空字符串
     */
    public static String getPaySignatue(String lineId, String orderId){
        // The parts are joined with & in this fixed order, with the order id before the line id,
        // so app A, order O1 and line L2 give A&0&O1&L2& followed by the key.
        StringBuilder sb = new StringBuilder();
        sb.append(UtilsSdk.getAppConfig().getWebPayAppId());
        sb.append("&");
        sb.append("0");
        sb.append("&");
        sb.append(orderId);
        sb.append("&");
        sb.append(lineId);
        sb.append("&");
        sb.append(PayExtMapUtils.getPrivateKey());
        String sign = "";
        try {
            sign = SignMd5Utils.getInstance().md5(sb.toString());
        } catch (Exception e) {
            sign = "";
        }
        return sign;
    }
}
