package com.company.product;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity screen as Unity's exported project sees it: Unity calls showMainActivity to go back
 * to the Cocos screen.
 */
public abstract class OverrideUnityActivity extends UnityPlayerActivity {

    /**
     * Unity calls this with the data it hands back to the Cocos screen.
     */
    protected abstract void showMainActivity(String unity2CocosData);
}
