/*
 * Connects UnityActivity to the YmnSdk singleton: init registers a listener that passes each
 * plug-in result to activity.ymnUnityCallback, ymnInvoke forwards calls by name, and each
 * lifecycle method passes the same event to every loaded plug-in in load order.
 * invokeWechatSetPayParams stores the pay params, which also sets the web pay app id.
 */
package org.cocos2dx.javascript;

import android.content.Intent;

import com.renvanex.paylib.utils.PayExtMapUtils;
import com.renvanex.ymnsdk.YmnSdk;
import com.renvanex.ymnsdk.feature.YmnPluginWrapper;

import java.util.List;

/**
 * Joins the Unity screen to the Ymn SDK: calls go to the plug-ins, their results back to
 * UnityActivity.ymnUnityCallback, and the screen's lifecycle to every plug-in.
 */
public class YmnUnitySupport {

    /**
     * Until this runs the plug-in list is empty, so every forwarder does nothing and results have
     * no listener.
     */
    public void init(final UnityActivity activity) {
        YmnSdk.getInstance().init(activity, new YmnSdk.ResultListener() {
            @Override
            public void onResult(int code, String msg) {
                // Runs on whatever thread the plug-in called sendResult from.
                activity.ymnUnityCallback(code, msg);
            }
        });
    }

    public void ymnInvoke(String className, String funcName, String args) {
        YmnSdk.getInstance().invoke(className, funcName, args);
    }

    /**
     * Read on each call, so the forwarders always see the list from the latest init.
     */
    private List<YmnPluginWrapper> plugins() {
        return YmnSdk.getInstance().getPlugins();
    }

    public void onResume() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onResume();
    }

    public void onRestart() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onRestart();
    }

    public void onStart() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onStart();
    }

    public void onStop() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onStop();
    }

    public void onPause() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onPause();
    }

    public void onDestroy() {
        for (YmnPluginWrapper plugin : plugins()) plugin.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (YmnPluginWrapper plugin : plugins()) plugin.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (YmnPluginWrapper plugin : plugins()) plugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (YmnPluginWrapper plugin : plugins()) plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void invokeWechatSetPayParams(String appId, String clientKey, String packageId, String wxAppId) {
        // After this, pay signatures and pay tokens use clientKey as their key.
        PayExtMapUtils.setPayParams(appId, clientKey, packageId, wxAppId);
    }
}
