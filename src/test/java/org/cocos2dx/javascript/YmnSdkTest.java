/*
 * Checks the path from a Unity call through invokeFuncNameandParameters to a plug-in and back to
 * Unity as a SdkManager.addListener message of the form "code|value". The values answered are set
 * first in LebianSdk's static fields. The tests cover the update-status codes, the download size
 * and control calls, the download broadcasts delivered while the receiver is registered, and game
 * restarts.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.UnityActivityTest.launch;
import static org.cocos2dx.javascript.UnityActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.excelliance.lbsdk.LebianSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YmnSdkTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly launched
     * activity from launchUnityScreen.
     */
    private UnityActivity activity;

    @Before
    public void launchUnityScreen() {
        // Launched without a "data" extra, so no message is logged before the first call.
        activity = launch(new Intent(Intent.ACTION_MAIN)).get();
    }

    /** What Unity's SdkManager got from this call ("" when nothing). */
    private String call(String funcName, String args) {
        int before = unityMessages().size();
        activity.invokeFuncNameandParameters(funcName, args);
        List<String> messages = unityMessages();
        // Only the newest message is returned, with its "SdkManager.addListener: " prefix removed.
        // If a call logs more than one message, the earlier ones are not checked here.
        return messages.size() == before ? "" : messages.get(messages.size() - 1).replace("SdkManager.addListener: ", "");
    }

    @Test
    public void unityCallReachesPluginAndResultComesBack() {
        LebianSdk.smallPkg = true;
        // The answer is the function's code, then a bar, then the value; true comes back as 1.
        assertEquals("137010|1", call("lebian_isSmallPkg", ""));
        assertEquals("139002|unpaid", call("payForProduct", "{\"product\":\"gem\"}"));
    }

    @Test
    public void unknownFunctionIsLoggedAndAnswersNothing() {
        assertEquals("", call("lebian_nothing", ""));
        boolean logged = false;
        // The flag is OR-ed over all entries, so a match in any entry under the tag "YmnSdk"
        // counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YmnSdk")) logged |= item.msg.contains("UserInterface.lebian_nothing");
        assertTrue(logged);
    }

    @Test
    public void queryUpdateStatusAnswersEachStatus() {
        int[] statuses = {1, 2, 3, 4, -1, -2, -3};
        for (int i = 0; i < statuses.length; i++) {
            LebianSdk.updateStatus = statuses[i];
            // The bar is escaped because split takes a regex, and only the code part is compared.
            // The statuses 1, 2, 3, 4, -1, -2 and -3 must answer 137001 to 137007 in that order.
            assertEquals(String.valueOf(137001 + i), call("lebian_queryUpdateStatus", "").split("\\|")[0]);
        }
        // A status outside the checked list is expected to produce no message.
        LebianSdk.updateStatus = 7;
        assertEquals("", call("lebian_queryUpdateStatus", ""));
    }

    @Test
    public void queryUpdateAnswersOnlyStatusSeven() {
        LebianSdk.updateStatus = 7;
        assertEquals("137008|耗时操作已经完成了", call("lebian_queryUpdate", ""));
        LebianSdk.updateStatus = 2;
        assertEquals("", call("lebian_queryUpdate", ""));
    }

    @Test
    public void downloadStateAndControl() {
        LebianSdk.totalSize = 200;
        LebianSdk.currentSize = 50;
        LebianSdk.updated = true;
        assertEquals("137012|200", call("lebian_getTotalSize", ""));
        assertEquals("137013|50", call("lebian_getCurrentDlSize", ""));
        // 50 * 100 / 200 gives 25, and 50 is below 200, so the isDownloadFinished call on the next
        // line answers 0.
        assertEquals("137020|25", call("lebian_getDownloadProportionp", ""));
        assertEquals("137016|0", call("lebian_isDownloadFinished", ""));
        assertEquals("137017|" + activity.getFilesDir() + "/lebian", call("lebian_getResCachePath", ""));
        assertEquals("137018|1", call("lebian_afterUpdate", ""));
        // With downloads closed, a named file is refused with -1; after they are opened again, the
        // same file is accepted with 0.
        call("lebian_closeDownload", "");
        assertEquals("137011|-1", call("lebian_singleFileDownload", "res/a.zip"));
        call("lebian_openDownload", "");
        assertEquals("137011|0", call("lebian_singleFileDownload", "res/a.zip"));
    }

    private int broadcastAll() {
        int before = unityMessages().size();
        String prefix = "com.excelliance.open.action.downloadcomponent.";
        // The package is set on each broadcast so it is delivered to receivers in this app. The
        // four actions are progress, error, downloaded and extracted.
        activity.sendBroadcast(new Intent(prefix + "progress").putExtra("progress", 40).setPackage(activity.getPackageName()));
        activity.sendBroadcast(new Intent(prefix + "error").putExtra("error", "disk full").setPackage(activity.getPackageName()));
        activity.sendBroadcast(new Intent(prefix + "downloaded").putExtra("downloaded", 10L).putExtra("size", 20L).setPackage(activity.getPackageName()));
        activity.sendBroadcast(new Intent(prefix + "extracted").putExtra("progress", 100).setPackage(activity.getPackageName()));
        // Registered receivers run on the main looper, so it is idled before the new messages are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return unityMessages().size() - before;
    }

    @Test
    public void downloadBroadcastsComeBackUntilUnregistered() {
        assertEquals(4, broadcastAll());
        List<String> messages = unityMessages();
        // The expected payloads are as follows: progress is a JSON object with every value as a
        // string, error is the raw text, downloaded adds currResNum and totalResNum of 1, and
        // extracted is a plain number.
        assertEquals("[SdkManager.addListener: 137031|{\"progress\":\"40\",\"mergeApk\":\"false\",\"merge\":\"false\"}, "
                + "SdkManager.addListener: 137030|disk full, "
                + "SdkManager.addListener: 137032|{\"downloaded\":\"10\",\"size\":\"20\",\"currResNum\":\"1\",\"totalResNum\":\"1\"}, "
                + "SdkManager.addListener: 137033|100]", messages.subList(messages.size() - 4, messages.size()).toString());

        call("lebian_unregisterReceiver", "");
        assertEquals(0, broadcastAll());
        // Calling lebian_resourceDownload registers the receiver again, so all four broadcasts
        // come back.
        call("lebian_resourceDownload", "");
        assertEquals(4, broadcastAll());
    }

    @Test
    public void resetAppRestartsTheGame() {
        call("lebian_resetApp", "");
        // Both restart calls are expected to start UnityActivity, the app's launch screen.
        assertEquals(UnityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        call("lebian_resetApp_fast", "");
        assertEquals(UnityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
