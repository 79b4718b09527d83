package com.excelliance.lbsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the Lebian small-package SDK (an outside download and update service, not part of
 * this project). It downloads nothing: it answers from the state in its static fields, which a run
 * or a test sets.
 */
public class LebianSdk {
    public static int updateStatus = 2;
    public static boolean smallPkg = true;
    public static long totalSize = 0;
    public static long currentSize = 0;
    public static boolean updated = false;
    public static boolean downloadOpen = true;
    public static boolean privacyChecked = false;

    public static void setPrivacyChecked(Application application) {
        privacyChecked = true;
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String appKey, boolean wait) {
        callback.onUpdateResult(updateStatus);
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String appKey) {
        callback.onUpdateResult(updateStatus);
    }

    public static boolean isSmallPkg(Context context) {
        return smallPkg;
    }

    public static long getTotalSize(Context context) {
        return totalSize;
    }

    public static long getCurrentDlSize(Context context) {
        return currentSize;
    }

    public static boolean afterUpdate() {
        return updated;
    }

    public static boolean isDownloadFinished(Context context) {
        return currentSize >= totalSize;
    }

    public static void getDownloadProportion(Context context, IDownloadProportionCallback callback) {
        callback.onDownloadProportion(totalSize == 0 ? 0 : (int) (currentSize * 100 / totalSize));
    }

    public static String getResCachePath(Context context) {
        return new File(context.getFilesDir(), "lebian").getAbsolutePath();
    }

    public static void openDownload(Context context) {
        downloadOpen = true;
    }

    public static void closeDownload(Context context) {
        downloadOpen = false;
    }

    /** 0 when the file is taken for download, -1 when downloads are closed or no file is named. */
    public static int singleFileDownload(Context context, String file) {
        return downloadOpen && file != null && !file.isEmpty() ? 0 : -1;
    }

    public static void restartGame(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void restartGameEx(Context context) {
        restartGame(context);
    }
}
