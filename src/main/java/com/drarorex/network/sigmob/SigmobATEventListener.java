/*
 * Callback contract through which Sigmob rewarded-video load, playback, click and close events,
 * with placement ids and error codes, reach the implementing class.
 */
package com.drarorex.network.sigmob;

import com.sigmob.windad.rewardedVideo.WindRewardInfo;

public interface SigmobATEventListener {

    public void notifyLoaded();

    public void notifyLoadFail(String placeId, String errCode);

    public void notifyPlayStart();

    public void notifyPlayFail(String placeId, String errCode);

    public void notifyPlayEnd();

    /**
     * Close also passes the reward info along with the placement id.
     */
    public void notifyClose(WindRewardInfo rewardInfo, String placementId);

    public void notifyClick();
}
