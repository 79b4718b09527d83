/*
 * Checks that pay params set through the Unity activity drive payment signing: the MD5 pay
 * signature and the three-part pay token are recomputed here with the JDK and compared.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.UnityActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.renvanex.paylib.utils.PayTokenUtils;
import com.renvanex.paylib.utils.SHA256_HMACUtil;
import com.renvanex.paylib.utils.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payParamsFromUnitySignPayments() throws Exception {
        launch(new Intent()).get().invokeWechatSetPayParams("app1", "key1", "pkg", "wx1");

        // Expected input is appId, then 0, then the second argument, then the first, then
        // clientKey, joined with "&".
        byte[] md5 = MessageDigest.getInstance("MD5").digest("app1&0&order&line&key1".getBytes(StandardCharsets.UTF_8));
        // Same 32-character lower-case hex form as SignMd5Utils.md5.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), SecurityUtil.getPaySignatue("line", "order"));

        // The token has exactly three parts separated by dots.
        String[] token = PayTokenUtils.getInstance().getPayToken("{\"m\":1}", "{\"g\":2}").split("\\.");
        assertEquals(3, token.length);
        // The first two parts are URL-safe Base64 of the two arguments, in order.
        assertEquals("{\"m\":1}", new String(Base64.getUrlDecoder().decode(token[0]), StandardCharsets.UTF_8));
        assertEquals("{\"g\":2}", new String(Base64.getUrlDecoder().decode(token[1]), StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("key1".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // The third part is HMAC-SHA256, keyed with clientKey, over the first two encoded parts
        // joined by a dot, in URL-safe Base64 without padding.
        byte[] signature = mac.doFinal((token[0] + "." + token[1]).getBytes(StandardCharsets.UTF_8));
        assertEquals(Base64.getUrlEncoder().withoutPadding().encodeToString(signature), token[2]);
    }

    @Test
    public void emptyKeyGivesNoToken() {
        // With an empty clientKey, both the HMAC helper and the token builder return null.
        launch(new Intent()).get().invokeWechatSetPayParams("app1", "", "pkg", "wx1");
        assertNull(SHA256_HMACUtil.getInstance().sha256_HMAC("m", ""));
        assertNull(PayTokenUtils.getInstance().getPayToken("m", "g"));
    }
}
