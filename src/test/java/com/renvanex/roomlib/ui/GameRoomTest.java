/*
 * Robolectric tests drive the game room against a local GameRoomServer that is started once for
 * the class: a request from the Cocos activity either opens GameRoomActivity with the server's
 * answer or reports onFail. setUp builds a fresh AppActivity and installs a callback that records
 * each room event as text in calls, and later assertions compare that list in order. The request
 * answers asynchronously, so the helpers idle the main looper and poll until calls grows.
 */
package com.renvanex.roomlib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvanex.customwidgetlib.HorizontalListView;
import com.renvanex.roomlib.YmnH5GameRoomSdk;
import com.renvanex.roomlib.action.GameRoomEntity;
import com.renvanex.roomserver.GameRoomServer;
import com.renvanex.utilslib.UtilsSdk;

import org.cocos2dx.javascript.AppActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRoomTest {
    /**
     * Synchronized because the callback may add entries from a thread other than the test's.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; every test shares this server.
        GameRoomServer.start();
    }

    @AfterClass
    public static void stopServer() {
        GameRoomServer.stop();
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The room SDK is a singleton, so each test replaces the callback and reports land in this
        // test's list.
        YmnH5GameRoomSdk.getInstance().setCallback(new YmnH5GameRoomSdk.GameRoomCallback() {
            public void onSuccess() { calls.add("onSuccess"); }
            public void onFail(String msg) { calls.add("onFail " + msg); }
            public void onSelectGame(String gameid, String shopid, int direction, int showType) {
                calls.add("onSelectGame " + gameid + "," + shopid + "," + direction + "," + showType);
            }
            public void onClose() { calls.add("onClose"); }
        });
    }

    /** Runs the main looper until the request has answered through the callback. */
    private void awaitAnswer() throws InterruptedException {
        int before = calls.size();
        // 500 rounds of 20 ms cap the wait near 10 s, and the loop returns as soon as one entry
        // appears; a timeout does not fail here, but the following assertions do.
        for (int i = 0; i < 500 && calls.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private ActivityController<GameRoomActivity> openRoom() throws InterruptedException {
        GameRoomLodingRequest.start(game, "cp-1");
        awaitAnswer();
        // Taking the onSuccess out leaves calls holding only the room's later events.
        assertEquals("onSuccess", calls.remove(calls.size() - 1));
        Intent intent = null;
        // Polls up to 100 times, 10 ms apart, for the intent the request started.
        for (int i = 0; i < 100 && intent == null; i++, Thread.sleep(10)) intent = shadowOf(game).getNextStartedActivity();
        // Robolectric records started activities without running them, so the room is built from
        // the recorded intent.
        ActivityController<GameRoomActivity> room = Robolectric.buildActivity(GameRoomActivity.class, intent).setup();
        // Lets work posted during setup run, such as filling the list.
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    private View view(Activity activity, View parent, String name) {
        // Resolves the id by name, the same way the activity's own lookups go through
        // ResourceManger.
        return parent.findViewById(UtilsSdk.getResourceManger().getId(activity, "R.id." + name));
    }

    private HorizontalListView list(GameRoomActivity room) {
        return (HorizontalListView) view(room, room.getWindow().getDecorView(), "gameroom_recyclerview");
    }

    @Test
    public void loadOpensRoomWithTopGameAndScrollingList() throws Exception {
        GameRoomActivity room = openRoom().get();
        View root = room.getWindow().getDecorView();
        assertEquals("星际远征", ((TextView) view(room, root, "gameroom_red_title")).getText().toString());
        assertEquals("本周推荐", ((TextView) view(room, root, "gameroom_title_content")).getText().toString());
        assertEquals("版本号：1.0.0", ((TextView) view(room, root, "gameroom_version")).getText().toString());

        HorizontalListView list = list(room);
        // At least four items must be built to cover the row's width.
        assertTrue(list.getChildCount() >= 4);
        assertEquals("方块消除", ((TextView) view(room, list.getChildAt(0), "item_gameroom_name")).getText().toString());
        // Reads the item by adapter position, not from a child view.
        assertEquals("103", ((GameRoomEntity.DataBean.ListBean) list.getAdapter().getItem(12)).getGameid());

        int left = list.getChildAt(0).getLeft();
        // 300 ms at one 2 px tick per 30 ms is about ten ticks, so the first child should have
        // moved left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(list.getChildAt(0).getLeft() < left);
    }

    @Test
    public void buttonsReportToCallbackAndClose() throws Exception {
        GameRoomActivity room = openRoom().get();
        // Each click finishes the room, so a new one is opened for every step.
        view(room, room.getWindow().getDecorView(), "gameroom_close").performClick();
        assertTrue(room.isFinishing());

        room = openRoom().get();
        view(room, room.getWindow().getDecorView(), "gameroom_red_start_btn").performClick();
        assertTrue(room.isFinishing());

        room = openRoom().get();
        view(room, list(room).getChildAt(1), "item_gameroom_start").performClick();
        assertTrue(room.isFinishing());

        room = openRoom().get();
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // One entry per step, in order: close, top start, start on the second list item, then
        // back.
        assertEquals("[onClose, onSelectGame 100,10,1,2, onSelectGame 102,12,1,1, onClose]", calls.toString());
    }

    @Test
    public void leavingClosesUnlessForTheActivityPage() throws Exception {
        ActivityController<GameRoomActivity> room = openRoom();
        // After this button the room stays open through the next leave.
        view(room.get(), room.get().getWindow().getDecorView(), "gameroom_red_huodong_btn").performClick();
        room.userLeaving();
        assertFalse(room.get().isFinishing());
        // A second leave is not covered by the button press, so the room finishes.
        room.userLeaving();
        assertTrue(room.get().isFinishing());
    }

    @Test
    public void roomWithoutDataOrTopOpensEmpty() {
        // The two cases: no data extra at all, and data with an empty list and no top.
        String[] answers = {null, "{\"code\":0,\"data\":{\"list\":[]}}"};
        for (String data : answers) {
            Intent intent = new Intent(game, GameRoomActivity.class).putExtra("data", data);
            GameRoomActivity room = Robolectric.buildActivity(GameRoomActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Without a top game the title shows this fallback text.
            assertEquals("未知", ((TextView) view(room, room.getWindow().getDecorView(), "gameroom_red_title")).getText().toString());
            assertEquals(0, list(room).getChildCount());
            // With no top game the start button must report nothing, which the empty calls below
            // confirms.
            view(room, room.getWindow().getDecorView(), "gameroom_red_start_btn").performClick();
        }
        assertTrue(calls.isEmpty());
    }

    @Test
    public void serverRefusalIsReportedWithCodeAndMessage() throws Exception {
        // The server refuses an empty cp.
        GameRoomLodingRequest.start(game, "");
        awaitAnswer();
        // A refusal is reported as "(code|message)".
        assertEquals("[onFail (1001|cp is empty)]", calls.toString());
    }

    @Test
    public void noServerFailsWithToast() throws Exception {
        // Restarting in finally keeps the shared server up for the tests that follow.
        GameRoomServer.stop();
        try {
            GameRoomLodingRequest.start(game, "cp-1");
            awaitAnswer();
        } finally {
            GameRoomServer.start();
        }
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onFail "));
        // A network failure also shows a toast besides onFail.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
