package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;

/**
 * The Cocos screen. The Cocos side reads Unity's data ("data", "isUnityLoaded") from the newest
 * intent, so each new one is kept.
 */
public class AppActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first started the
        // screen.
        setIntent(intent);
    }
}
