/*
 * Adds a download-confirmation callback to the splash listener, handing over the context, the ad
 * info and the network's confirm info.
 */
package com.drarorex.splashad.api;

import android.content.Context;

import com.drarorex.core.api.ATNetworkConfirmInfo;
import com.drarorex.core.api.TYAdInfo;

/**
 * 需要confirm的开屏回调
 */
public interface TYSplashExListenerWithConfirmInfo extends TYSplashExListener {
    void onDownloadConfirm(Context context, TYAdInfo adInfo, ATNetworkConfirmInfo networkInfo);
}
