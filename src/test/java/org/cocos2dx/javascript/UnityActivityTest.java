/*
 * Robolectric tests of UnityActivity that read back what it sent to Unity from the log kept under
 * the tag "UnityPlayer". The helpers unityMessages, launch and withData are also imported by
 * YmnSdkTest. Each test launches a fresh activity and checks the messages, the started intents or
 * the finishing state.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

    /** What the Unity stand-in was sent, in order. */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Entries come back in the order they were logged, so index 0 is the first message of the
        // test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) messages.add(item.msg);
        return messages;
    }

    static ActivityController<UnityActivity> launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so anything sent on start
        // is already in the log when this returns.
        return Robolectric.buildActivity(UnityActivity.class, intent).setup();
    }

    static Intent withData(String data) {
        return new Intent(Intent.ACTION_MAIN).putExtra("data", data);
    }

    @Test
    public void startHandsCocosDataToUnityAndNewIntentsToo() {
        UnityActivity activity = launch(withData("level=3")).get();
        // Exactly one message is expected after launch: the "data" extra is passed to
        // CocosLauncher.RecvCocosData.
        assertEquals("[CocosLauncher.RecvCocosData: level=3]", unityMessages().toString());

        activity.onNewIntent(withData("level=4"));
        // Index 1 is the message that follows the launch message, sent for the new intent's data.
        assertEquals("CocosLauncher.RecvCocosData: level=4", unityMessages().get(1));
        // An intent that carries only the doQuit extra is expected to finish the activity.
        activity.onNewIntent(new Intent().putExtra("doQuit", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutExtrasSendsNothingAndDoQuitCloses() {
        assertFalse(launch(new Intent(Intent.ACTION_MAIN)).get().isFinishing());
        // Nothing is sent when the launch intent carries no "data" extra.
        assertTrue(unityMessages().isEmpty());
        assertTrue(launch(new Intent().putExtra("doQuit", true)).get().isFinishing());
    }

    @Test
    public void showMainActivityOpensCocosWithUnityData() {
        UnityActivity activity = launch(withData("from-cocos")).get();
        activity.showMainActivity("from-unity");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("from-unity", intent.getStringExtra("data"));
        assertTrue(intent.getBooleanExtra("isUnityLoaded", false));

        // After unload, the next intent to the Cocos screen is expected to keep the data from
        // showMainActivity but to report isUnityLoaded as false.
        activity.onUnityPlayerUnloaded();
        intent = shadowOf(activity).getNextStartedActivity();
        assertFalse(intent.getBooleanExtra("isUnityLoaded", true));
        assertEquals("from-unity", intent.getStringExtra("data"));
    }

    @Test
    public void restoreResendsSavedDataWithoutReplayingIntent() {
        // recreate() destroys the activity and builds a new one from its saved state. Exactly two
        // messages are allowed: one from the first creation and one after recreation, so the data
        // must not be sent twice on restore.
        launch(withData("saved")).recreate();
        assertEquals("[CocosLauncher.RecvCocosData: saved, CocosLauncher.RecvCocosData: saved]", unityMessages().toString());
    }

    @Test
    public void notYmnPayCallsLogTheirArgs() {
        UnityActivity activity = launch(new Intent()).get();
        activity.invokeFuncNameNotYmn("alipayopen_pay", "ali-args");
        activity.invokeFuncNameNotYmn("weixin_pay", "wx-args");
        List<String> logged = new ArrayList<>();
        // The argument of each pay call is expected under this log tag, read in the same way as
        // the Unity messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityActivity111")) logged.add(item.msg);
        assertTrue(logged.contains("ali-args"));
        assertTrue(logged.contains("wx-args"));
    }

    @Test
    public void getStringToMapSplitsPairs() {
        assertEquals("{a=1, b=2}", UnityActivity.getStringToMap("a=1&b=2").toString());
        // An empty value is kept as an empty string, not dropped.
        assertEquals("{a=, b=2}", UnityActivity.getStringToMap("a=&b=2").toString());
        // Empty input is expected to give null, not an empty map.
        assertNull(UnityActivity.getStringToMap(""));
    }
}
