/*
 * Launches the game screen under Robolectric with the local game-room server running and prints
 * what happens rather than asserting anything. It drives three steps in order: download and
 * payment calls through invokeFuncNameandParameters, the hand-over to the Cocos screen, and a
 * game-room request. For the game-room request, callbacks release a latch, and the room screen is
 * then built from the recorded intent.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.excelliance.lbsdk.LebianSdk;
import com.renvanex.roomlib.YmnH5GameRoomSdk;
import com.renvanex.roomlib.ui.GameRoomActivity;
import com.renvanex.roomlib.ui.GameRoomLodingRequest;
import com.renvanex.roomserver.GameRoomServer;
import com.renvanex.utilslib.UtilsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

/**
 * The start, not a test: `mvn test -Dtest=StartExample` launches the game under Robolectric,
 * plays Unity's part and prints the log (every UnitySendMessage and callback).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        // Sends every android.util.Log call to standard output, which is how the Unity messages
        // and callback lines appear in the printed run.
        ShadowLog.stream = System.out;
        // Started before the activity so the game-room request has a listener; the finally block
        // stops it even when a step throws, which releases the port for the next run.
        GameRoomServer.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("data", "{\"from\":\"cocos\"}");
            UnityActivity unity = Robolectric.buildActivity(UnityActivity.class, launcher).setup().get();

            // LebianSdk's static fields hold the sizes the next call reads: 40 * 100 / 100 gives a
            // proportion of 40.
            LebianSdk.totalSize = 100;
            LebianSdk.currentSize = 40;
            unity.invokeFuncNameandParameters("lebian_getDownloadProportionp", "");
            unity.invokeFuncNameandParameters("payForProduct", "{\"productId\":\"gem_60\"}");
            unity.showMainActivity("{\"from\":\"unity\"}");
            // Robolectric only records started activities and does not run them; this takes the
            // intent that showMainActivity recorded.
            Intent cocos = shadowOf(unity).getNextStartedActivity();
            System.out.println("Cocos screen opened: " + cocos.getComponent().getShortClassName() + " data=" + cocos.getStringExtra("data"));

            final CountDownLatch answered = new CountDownLatch(1);
            YmnH5GameRoomSdk.getInstance().setCallback(new YmnH5GameRoomSdk.GameRoomCallback() {
                public void onSuccess() { System.out.println("game room: onSuccess"); answered.countDown(); }
                public void onFail(String msg) { System.out.println("game room: onFail " + msg); answered.countDown(); }
                public void onSelectGame(String gameid, String shopid, int direction, int showType) {
                    System.out.println("game room: onSelectGame " + gameid + " " + shopid + " " + direction + " " + showType);
                }
                public void onClose() { System.out.println("game room: onClose"); }
            });
            GameRoomLodingRequest.start(unity, "demo-cp");
            // Robolectric's main looper runs only when idled, so the request's callbacks are
            // pumped by hand. This happens up to 500 times with 20 ms sleeps, about 10 seconds in
            // all, and stops early once onSuccess or onFail counts the latch down.
            for (int i = 0; i < 500 && answered.getCount() > 0; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            // This is null when no room screen was started, for example after onFail, and then the
            // room steps are skipped.
            Intent roomIntent = shadowOf(unity).getNextStartedActivity();
            if (roomIntent != null) {
                // The recorded intent is turned into a real activity here, because Robolectric
                // never starts it by itself.
                GameRoomActivity room = Robolectric.buildActivity(GameRoomActivity.class, roomIntent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Views are found by resource name through UtilsSdk's resource manager, not
                // through a compiled R field.
                TextView title = room.findViewById(UtilsSdk.getResourceManger().getId(room, "R.id.gameroom_red_title"));
                Thread.sleep(500); // the icons load from the server meanwhile
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("Game room screen shows: " + title.getText());
                room.findViewById(UtilsSdk.getResourceManger().getId(room, "R.id.gameroom_red_start_btn")).performClick();
            }
        } finally {
            GameRoomServer.stop();
        }
    }
}
