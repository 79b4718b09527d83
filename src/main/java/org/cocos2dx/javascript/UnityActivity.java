/*
 * Hosts the Unity player inside a Cocos app and relays data between the two sides and the
 * YmnUnitySupport object. Data from the Cocos side arrives as a "data" intent extra and is passed
 * to Unity's CocosLauncher object as RecvCocosData. Going back, showMainActivity and
 * onUnityPlayerUnloaded start AppActivity with the stored Unity payload and the isUnityLoaded
 * flag. Each overridden lifecycle and result callback calls the superclass first and then
 * YmnUnitySupport. Saved state marks a system-destroyed instance, so onCreate skips intent
 * handling on recreation and onRestoreInstanceState resends the saved data instead.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.company.product.OverrideUnityActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class UnityActivity extends OverrideUnityActivity {
    /**
     * One support instance per activity; onCreate initialises it before any intent is handled.
     */
    YmnUnitySupport ymnUnitySupport = new YmnUnitySupport();
    /**
     * Set true when an intent carries "data" and false on unload; passed to AppActivity as an
     * extra.
     */
    boolean isUnityLoaded = false;
    /**
     * Holds the payload from the latest showMainActivity call; it is null until then.
     */
    String unity2CocosData = null;
    String TAG = "UnityActivity111";

    /**
     * Logs only when value is null and json has key; in every other case it returns silently.
     */
    private void checkJsonStruct(JSONObject json, String key, Object value) {
        if (value != null ||!json.has(key)) {
            return;
        }

        Log.e(TAG, "错误：args参数非json结构！");
    }

    /**
     * Reads the keys "0" to length-1 in order, so {"0":"a","1":"b"} gives ["a","b"].
     */
    private String[] convertJsonArray(JSONObject obj){
        List<String> list = new ArrayList<String>();
        for (int i=0;i<obj.length();i++){
            list.add(obj.optString(String.valueOf(i)));
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Each pair must hold one '=': "a=1&b" throws ArrayIndexOutOfBounds, and "a=1=2" keeps only
     * "1"; "a=" gives an empty value. A repeated key keeps its last value.
     */
    public static LinkedHashMap<String, String> getStringToMap(String url) {
        // Null or empty input returns null, not an empty map.
        if (url == null || "".equals(url)) {
            return null;
        }
        String[] arr = url.split("&");
        int size = arr.length;
        // Only the initial capacity changes: "a=1&b=2&c=3" splits into 3 pieces and gets capacity
        // 4, with no effect on the contents.
        if (arr.length % 2 != 0) {
            size = size + 1;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(size);
        for (int i = 0; i < arr.length; i++) {
            // The -1 limit keeps a trailing empty piece; without it "a=" would split into one
            // element.
            String[] param = arr[i].split("=", -1);
            map.put(param[0], param[1]);
        }
        return map;
    }

    //如果是game信息,call unity
    public void CallUnity(String cmd, String data){
        Log.e(TAG, cmd+"   "+data);
        // Sends cmd as the method name and data as its string argument to the Unity object named
        // CocosLauncher.
        UnityPlayer.UnitySendMessage("CocosLauncher", cmd, data);
    }

    void _showMainActivity(){
        Intent intent = new Intent(this, AppActivity.class);//启动另一个activity
        // REORDER_TO_FRONT brings an existing AppActivity forward instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//如果栈中已经有该activity，则将其移到前台
        intent.putExtra("data", unity2CocosData);//unity发送的信息打包发送给Activity
        intent.putExtra("isUnityLoaded", isUnityLoaded);
        Log.e(TAG, "_show cocos activity");

        startActivity(intent);
    }

    @Override
    protected void showMainActivity(String unity2CocosData){
        // A call that arrives before the player exists is dropped, and unity2CocosData keeps its
        // old value.
        if (this.mUnityPlayer == null)
            return;

        this.unity2CocosData = unity2CocosData;
        _showMainActivity();
    }


    @Override
    public void onUnityPlayerUnloaded() {
        // Cleared before switching, so AppActivity receives isUnityLoaded false.
        isUnityLoaded = false;
        Log.e(TAG,"onUnityPlayerUnloaded");
        _showMainActivity();
    }



    public void ymnUnityCallback(int key, String data) {
        Log.i(TAG, String.format(">> onCallback: %d, %s", key, data));
        // Joins the key and data with '|', so key 137004 and data "x" are sent as "137004|x".
        UnityPlayer.UnitySendMessage("SdkManager", "addListener", (key + "|" + data));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");


        // Runs even for a recreated instance, before the early return below.
        ymnUnitySupport.init(this);

        if (savedInstanceState != null){
            // onSaveInstanceState writes this marker into every saved bundle, so recreation skips
            // handleIntent and relies on onRestoreInstanceState.
            if ("hasDestroy".equals(savedInstanceState.getString("isSystemDestroy"))){
                Log.d(TAG,"unityActivity destroy,so skip initialization");
                return;
            }
        }

        handleIntent(getIntent());
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // handleIntent runs before setIntent, so getIntent still returns the previous intent
        // during handling.
        setIntent(intent);
        ymnUnitySupport.onNewIntent(intent);
    }

    void handleIntent(Intent intent){
        Log.e(TAG,"handleIntent");
        if (intent==null){
            Log.e(TAG,"handleIntent intent==null return");
        }
        if (intent.getExtras() == null){
            Log.e(TAG,"handleIntent intent.getExtras() == null return");
        }
        if (mUnityPlayer == null){
            Log.e(TAG,"handleIntent mUnityPlayer == null return");
        }
        // The three checks above only log; this combined check is the one that returns.
        if (intent==null || intent.getExtras() == null || mUnityPlayer == null ) {
            Log.e(TAG,"handleIntent return");
            return;
        }

        if (intent.getExtras().containsKey("data")){
            isUnityLoaded = true;
            CallUnity("RecvCocosData", intent.getExtras().getString("data"));
        }

        // doQuit finishes the activity even when the same intent also carried data, which is
        // forwarded first.
        if (intent.getExtras().containsKey("doQuit") && mUnityPlayer!= null){
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ymnUnitySupport.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ymnUnitySupport.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ymnUnitySupport.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ymnUnitySupport.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ymnUnitySupport.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ymnUnitySupport.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ymnUnitySupport.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ymnUnitySupport.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void invokeFuncNameandParameters(String funcName, String args) {
        Log.e(TAG, funcName+"   "+args);
        String className = "UserInterface";
        // Only payForProduct goes to PaymentInterface; every other function goes to UserInterface.
        if ("payForProduct".equals(funcName)){
            className = "PaymentInterface";
        }

        ymnUnitySupport.ymnInvoke(className, funcName, args);
    }

    public void invokeFuncNameNotYmn(String funcName, String args) {
        Log.d(TAG, funcName+"   "+args);

        try {
            // Only these two names are handled, and any other name is ignored; exceptions are
            // printed, not rethrown.
            if ("alipayopen_pay".equals(funcName)){
                alipay_pay(args);
            } else if ("weixin_pay".equals(funcName)){
                weixin_pay(args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void alipay_pay(String args){
        Log.d(TAG, args);
    }

    public void weixin_pay(String args){
        Log.d(TAG, args);

    }

    public void invokeWechatSetPayParams(String appId, String clientKey, String packageId,String wxAppId){
        Log.d(TAG, "appId:"+appId + " clientKey:"+clientKey+" packageId:"+packageId+" wxAppId:"+wxAppId);
        ymnUnitySupport.invokeWechatSetPayParams(appId, clientKey, packageId,wxAppId);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        Log.e(TAG, "onSaveInstanceState");
        // Reads "data" from the current intent, which onNewIntent keeps updated, and saves it as
        // unityData.
        Bundle extras = this.getIntent().getExtras();
        String unityData = extras != null ? extras.getString("data") : null;
        bundle.putString("isSystemDestroy","hasDestroy");
        bundle.putString("unityData",unityData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Resends the saved data to Unity; it is null when the saved intent had no "data" extra.
        CallUnity("RecvCocosData", bundle.getString("unityData"));
    }
}
