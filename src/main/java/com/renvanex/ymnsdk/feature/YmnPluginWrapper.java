/*
 * Base class each plug-in extends: onInit stores the context, getActivity returns it only when it
 * is an Activity, and sendResult forwards to the YmnSdk singleton's listener. The lifecycle
 * methods do nothing here, so a plug-in overrides only the ones it needs.
 */
package com.renvanex.ymnsdk.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvanex.ymnsdk.YmnSdk;

/**
 * Base of a plug-in: the SDK loads it, calls onInit with the activity, and passes the host's
 * lifecycle on to it; results go back through sendResult.
 */
public abstract class YmnPluginWrapper {
    /**
     * Null until onInit runs.
     */
    private Context context;

    public void onInit(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    public void sendResult(int code, String msg) {
        YmnSdk.getInstance().sendResult(code, msg);
    }

    public void tryRunOnUiThreadOrJustRun(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            // Runs at once if already on the UI thread, otherwise posts to it.
            activity.runOnUiThread(runnable);
        } else {
            // Without an activity the runnable runs on the caller's thread.
            runnable.run();
        }
    }

    public abstract String getPluginId();

    public abstract String getPluginName();

    public abstract int getPluginVersion();

    public abstract String getSdkVersion();

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
