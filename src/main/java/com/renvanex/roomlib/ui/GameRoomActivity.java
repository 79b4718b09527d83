/*
 * Shows the game room. start() hands over the room JSON in the data extra, onCreate parses it with
 * Gson into entity and fills the featured-game header, and onStart waits for the horizontal list's
 * first layout so that its measured size can size the endless game adapter. Every exit goes
 * through YmnH5GameRoomSdk's callback: a game chosen from the header or the list goes to
 * onSelectGame, while the close button and the back key go to onClose. Leaving the app closes the
 * room unless the activity button was pressed just before, and destroying the room stops the
 * list's auto scroll.
 */
package com.renvanex.roomlib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.customwidgetlib.HorizontalListView;
import com.renvanex.roomlib.YmnH5GameRoomSdk;
import com.renvanex.roomlib.action.GameRoomEntity;
import com.renvanex.roomlib.widget.HorizontalListViewAdapter;
import com.renvanex.thridlibrary.ThridSdk;
import com.renvanex.utilslib.UtilsSdk;

public class GameRoomActivity extends Activity implements HorizontalListViewAdapter.AdapterClickCallback, View.OnClickListener {

    private HorizontalListViewAdapter adapter;
    private GameRoomEntity entity;
    private ImageView close;//关闭按钮
    private TextView version_tv;//显示版本号的地方
    private Button startRed;//启动顶部推荐游戏的按钮
    private Button huodongBtn;//出现活动页面的按钮
    private ImageView icon;//图标
    private TextView name_tv;//名称
    private TextView content_tv;//内容描述
    private HorizontalListView listView;
    private String data;
    private boolean isHuodong;//点击活动

    //启动游戏房间页面
    public static void start(Activity activity,String entity){
        Intent intent = new Intent(activity, GameRoomActivity.class);
        // The key "data" must match the read in onCreate, and the value is the raw JSON text
        // rather than a parsed object.
        intent.putExtra("data",entity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UtilsSdk.getActivityHook().hookOrientation(this);
        super.onCreate(savedInstanceState);
        UtilsSdk.getDensityUtils().setDefault(this);
        UtilsSdk.getFullScreen().setFullScreen(this);
        // Layout and view ids here are looked up by resource name through the resource manager, so
        // the names must match the resources exactly.
        setContentView(UtilsSdk.getResourceManger().getId(this, "R.layout.activity_gameroom"));
        data = getIntent().getStringExtra("data");
        // initData must run before initview, because initview reads entity for the header.
        initData();
        initview();
    }

    //初始化数据
    private void initData(){
        // A null or malformed data extra leaves entity null or half-filled; the reads below fall
        // back to placeholders and an empty list.
        entity = ThridSdk.getGson().fromJson(data,GameRoomEntity.class);
    }

    //初始化控件
    private void initview(){
        close = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_close"));
        close.setOnClickListener(this);
        startRed = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_red_start_btn"));
        startRed.setOnClickListener(this);
        huodongBtn= findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_red_huodong_btn"));
        huodongBtn.setOnClickListener(this);
        icon = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_red_icom"));
        name_tv = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_red_title"));
        content_tv = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_title_content"));
        version_tv = findViewById(UtilsSdk.getResourceManger().getId(this, "R.id.gameroom_version"));
        version_tv.setText("版本号："+UtilsSdk.getAppConfig().getSdkVersion());

        listView = findViewById(UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_recyclerview"));
        // Name, description and icon are each read in their own try, so a missing top entry or a
        // null entity falls back field by field: the text becomes 未知 and the icon becomes a null
        // URL passed to the image loader.
        String name = "未知";
        try {
            name = entity.getData().getTop().getName();
        } catch (Exception e) {
        }
        String desc = "未知";
        try {
            desc = entity.getData().getTop().getDesc();
        } catch (Exception e) {
        }

        name_tv.setText(name);
        content_tv.setText(desc);
        String iconUrl = null;
        try {
            iconUrl = entity.getData().getTop().getIcon();
        } catch (Exception e) {
        }
        ThridSdk.getImageLoad().displayImage(this,iconUrl,icon);
    }

    //初始化
    private void initAdapter(int width,int height) {
        // No data or no games leaves the list empty: the endless adapter cannot wrap an empty list.
        if (entity == null || entity.getData() == null || entity.getData().getList() == null || entity.getData().getList().isEmpty()) return;
        adapter = new HorizontalListViewAdapter(this,entity.getData().getList(),width,height);
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        listView.setWidth(width);
        listView.autoScroll();

    }

    //界面生成后
    @Override
    protected void onStart() {
        super.onStart();
        final ViewTreeObserver observer = listView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The observer taken in the first onStart is the unattached view's own, which dies
                // when the view attaches, so the first layout builds the adapter; after a restart
                // the observer is live and the adapter already built, so the listener is removed.
                if (observer.isAlive()){
                    observer.removeOnGlobalLayoutListener(this);
                }else {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredWidth = listView.getMeasuredWidth();
                    int measuredHeight = listView.getMeasuredHeight();
                    // The adapter receives the list's measured size because it derives each cell's
                    // width and height from it.
                    initAdapter(measuredWidth,measuredHeight);
                }
            }
        });
    }

    @Override
    public void onClick(String gameid, String shopid,int direction,int showType) {
        // A game picked in the list is passed on with its ids and display settings, and then the
        // room closes.
        YmnH5GameRoomSdk.getInstance().getCallback().onSelectGame(gameid,shopid,direction,showType);
        finish();
    }

    @Override
    public void onClick(View v) {

        // Ids are resolved again by name on each click and compared as longs; only the three
        // buttons given this listener in initview reach this method.
        long vid = v.getId();
        long close_id = UtilsSdk.getResourceManger().getId(this, "R.id.gameroom_close");
        long start_id = UtilsSdk.getResourceManger().getId(this, "R.id.gameroom_red_start_btn");
        long huodong_id = UtilsSdk.getResourceManger().getId(this,  "R.id.gameroom_red_huodong_btn");
        if (vid == close_id) {
            YmnH5GameRoomSdk.getInstance().getCallback().onClose();
            finish();
        } else if (vid == start_id) {
            // A missing entity, data or top makes the start button do nothing and keeps the room
            // open; otherwise gameid and shopid are turned into strings with + "" before being
            // reported.
            GameRoomEntity.DataBean.TopBean top = entity == null || entity.getData() == null ? null : entity.getData().getTop();
            if (top == null) return;
            YmnH5GameRoomSdk.getInstance().getCallback().onSelectGame(top.getGameid() + "", top.getShopid() + "",top.getDirection(),top.getShowtype());
            finish();
        } else if (vid == huodong_id) {
            // The flag lets the next onUserLeaveHint skip finishing, so the room stays open while
            // the activity page is shown.
            isHuodong=true;
            UtilsSdk.getLogger().i("到活动页面");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onClose is reported for the back key, and the key then goes on to the default
            // handling.
            YmnH5GameRoomSdk.getInstance().getCallback().onClose();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 判断从活动页面返回
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // The flag is cleared after one skip, so only the first leave after the activity button
        // keeps the room. Any other leave, such as pressing Home, finishes it without reporting
        // onClose.
        if (isHuodong){
            isHuodong=false;
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listView stays null if onCreate did not reach initview; stopScroll ends the scrolling
        // that autoScroll started in initAdapter.
        if (listView != null) listView.stopScroll();
    }
}
