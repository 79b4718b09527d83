/*
 * Bridges LebianSdk download and update features to the plugin host: each @YFunction method makes
 * one LebianSdk call and reports the outcome through sendResult as a numeric code plus a string
 * payload. onInit sets the privacy flag and then registers a broadcast receiver, so download
 * progress, error, completion and extraction broadcasts are forwarded as results until
 * lebian_unregisterReceiver removes it. Yes/no answers are sent as "1" or "0", and structured ones
 * as JSON objects whose values are all strings. Every result code begins with the plugin id "137".
 */
package com.renvanex.lebian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.renvanex.ymnsdk.feature.YmnPluginWrapper;
import com.renvanex.ymnsdk.feature.protocol.YFunction;
import com.renvanex.ymnsdk.feature.protocol.YPlugin;
import com.renvanex.ymnsdk.util.Logger;
import com.excelliance.lbsdk.IDownloadProportionCallback;
import com.excelliance.lbsdk.IQueryUpdateCallback;
import com.excelliance.lbsdk.LebianSdk;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

@YPlugin(entrance = YPlugin.Entrance.ACTIVITY, strategy = YPlugin.Policy.FORCE)
public class LebianInterface extends YmnPluginWrapper {

    /**
     * The IntentFilter and the onReceive dispatch both use these four action strings, so a
     * broadcast with any other action never reaches this plugin.
     */
    private static String DOWNLOADED_INTENT = "com.excelliance.open.action.downloadcomponent.downloaded";
    private static String EXTRACTED_INTENT = "com.excelliance.open.action.downloadcomponent.extracted";
    private static String PROGRESS_INTENT = "com.excelliance.open.action.downloadcomponent.progress";
    private static String ERROR_INTENT = "com.excelliance.open.action.downloadcomponent.error";
    /**
     * Extra keys read from the error, progress and extraction broadcasts; the other extra names
     * are written inline in onReceive.
     */
    private static String MERGE ="merge";
    private static String ERROR = "error";
    private static String PROGRESS = "progress";

    /**
     * Result codes for update queries; sendLebianUpdateStatus maps each SDK status integer it
     * recognises onto one of these.
     */
    private static int Lebian_update_unknow=137001;
    private static int Lebian_update_no=137002;
    private static int Lebian_update_unforce=137003;
    private static int Lebian_update_force=137004;
    private static int Lebian_update_neterror = 137005;
    private static int Lebian_update_noinit = 137006;
    private static int Lebian_update_closelebian = 137007;
    private static int Lebian_update_time_finish = 137008;

    /**
     * Result codes for the single-call query methods below, one code per method.
     */
    private static  int Lebian_is_small_pkg=137010;
    private static int Lebian_single_file_download=137011;
    private static int Lebian_get_total_size=137012;
    private static int Lebian_get_current_size=137013;
    private static int Lebian_open_download=137014;
    private static int Lebian_close_download=137015;
    private static int Lebian_is_download_finished=137016;
    private static int Lebian_get_rescache_path=137017;
    private static int Lebian_after_update=137018;
    private static int Lebian_get_download_proportion=137020;

    /**
     * Result codes for broadcasts forwarded by myReceiver; the error code sorts below the progress
     * code.
     */
    private static int Lebian_rengeng_download_progress=137031;//进度
    private static int Lebian_rengeng_download_error=137030;//错误
    private static int Lebian_rengeng_download_size=137032;//成功下载
    private static int Lebian_rengeng_download_extracted = 137033;//解压完成


    @Override
    public void onInit(Context context) {
        super.onInit(context);
        // Uses the Application, not the plugin Context, and runs before the receiver is registered
        // below.
        LebianSdk.setPrivacyChecked(getActivity().getApplication());
        //添加资源下载监听
        resourceDownload();
    }


    /**
     * 添加资源下载监听器
     * 用于资源下载进度，错误通知，资源下载成功，解压完成
     */
    @YFunction(name="lebian_resourceDownload")
    public void resourceDownload(){
        //注册广播使其成为监听器：1.是否在进行下载，2.下载失败，3.成功下载，4.解压完成
        IntentFilter filter = new IntentFilter();
        filter.addAction(PROGRESS_INTENT);//1.是否在进行下载
        filter.addAction(ERROR_INTENT);//2.下载失败
        filter.addAction(DOWNLOADED_INTENT);//3.成功下载
        filter.addAction(EXTRACTED_INTENT);//4.解压完成通知
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(myReceiver,filter);
        }
    }

    //卸载
    @YFunction(name="lebian_unregisterReceiver")
    public void lebian_unregisterReceiver(){
        // Android throws IllegalArgumentException if this receiver is not currently registered,
        // for example on a second call.
        getContext().unregisterReceiver(myReceiver);
    }

    //接收资源下载相关广播
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each branch turns the intent extras into one result string; an action matching none
            // of the four sends nothing.
            if (action.equals(ERROR_INTENT)) {
                String error = intent.getStringExtra(ERROR);
                sendResult(Lebian_rengeng_download_error,error);
            } else if (action.equals(PROGRESS_INTENT)) {
                // Missing extras default to 0 and false; progress 45 with merge set gives
                // {"progress":"45","mergeApk":"false","merge":"true"}.
                int progress = intent.getIntExtra(PROGRESS, 0);
                boolean mergeApk = intent.getBooleanExtra("mergeApk", false);
                boolean merge = intent.getBooleanExtra(MERGE, false);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("progress",String.valueOf(progress));
                    jsonObject.put("mergeApk", String.valueOf(mergeApk));
                    jsonObject.put("merge", String.valueOf(merge));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                sendResult(Lebian_rengeng_download_progress,jsonObject.toString());
            } else if (action.equals(DOWNLOADED_INTENT)){
                // Missing sizes read as 0 and missing counts as 1, so a broadcast without counts
                // reports resource 1 of 1.
                long downloaded = intent.getLongExtra("downloaded", 0);
                long size = intent.getLongExtra("size",0);
                int currResNum = intent.getIntExtra("currResNum",1);
                int totalResNum = intent.getIntExtra("totalResNum", 1);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("downloaded",String.valueOf(downloaded));
                    jsonObject.put("size", String.valueOf(size));
                    jsonObject.put("currResNum", String.valueOf(currResNum));
                    jsonObject.put("totalResNum", String.valueOf(totalResNum));
                } catch (JSONException e) {e.printStackTrace();}

                    Logger.i(
                           "DOWNLOADED progress : downloaded:" + downloaded + ";size:"
                           + size + ";currResNum:" + currResNum + ";totalResNum:" + totalResNum);
                   sendResult(Lebian_rengeng_download_size, jsonObject.toString());
            }
            else if (action.equals(EXTRACTED_INTENT)){
                // Unlike the other branches, this sends the bare progress integer as a decimal
                // string, not JSON.
                int progress = intent.getIntExtra(PROGRESS, 0);
                Logger.i("EXTRACTED progress is over " + progress);
                sendResult(Lebian_rengeng_download_extracted, String.valueOf(progress));
            }
        }
    };


    /**
     * 检测版本更新Status信息
     */

    @YFunction(name="lebian_queryUpdate")
    public void queryUpdate(){
        // Only status 7 is forwarded, as Lebian_update_time_finish; every other status from this
        // query is dropped.
        LebianSdk.queryUpdate(getContext(), new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int i) {
                if (i == 7) sendResult(Lebian_update_time_finish, "耗时操作已经完成了");
            }
        },null,true);
    }

    @YFunction(name = "lebian_queryUpdateStatus")
    public void lebian_queryUpdate() {
        // Every status from this query goes to sendLebianUpdateStatus, which decides whether a
        // result is sent.
        LebianSdk.queryUpdate(getContext(), new IQueryUpdateCallback() {
            @Override
            public void onUpdateResult(int i) {
                Log.e("ymn-更新提示--->",String.valueOf(i));
                sendLebianUpdateStatus(i);
            }
        }, null);
    }

    /**
     * Maps 2, 3, 4, -1, -2, -3 and 1 to their codes; any other value, such as 0 or 7, sends no
     * result.
     */
    private void sendLebianUpdateStatus(int i) {
           switch (i){
            case 2:
                sendResult(Lebian_update_no, "没有更新");
                break;
            case 3:
                sendResult(Lebian_update_unforce, "有非强更版本");
                break;
            case 4:
                sendResult(Lebian_update_force, "有强更版本");
                break;
            case -1:
                sendResult(Lebian_update_neterror, "请求失败");
                break;
            case -2:
                sendResult(Lebian_update_noinit, "SDK未准备好");
                break;
            case -3:
                sendResult(Lebian_update_closelebian, "use_lebian关闭了");
                break;
            // Status 1 maps to the "unknown" code 137001, not to a code ending in 1.
            case 1:
                sendResult(Lebian_update_unknow, "未知错误");
                break;
        }
    }

    /**
     * 读取assets中的测试文件
     */
    @YFunction(name = "lebian_queryUpdateInfo")
    public void lebian_queryUpdateInfo() {
        // Sends no result; an IOException, such as a missing asset, is printed and swallowed.
        try {
            InputStream inputStream = getActivity().getAssets().open("testhaha/test.txt");
            byte[] bytearray = new byte[inputStream.available()];
            inputStream.read(bytearray);
            inputStream.close();
            new String(bytearray);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 重启app
     */
    @YFunction(name="lebian_resetApp")
    public void resetApp(){
        getActivity().getApplication().getPackageName();
        // Hands the restart to tryRunOnUiThreadOrJustRun; neither restart method sends a result.
        tryRunOnUiThreadOrJustRun(new Runnable() {
            @Override
            public void run() {
                LebianSdk.restartGame(getContext());
            }

        });
    }
    /**
     * 快速重启app
     */
    @YFunction(name="lebian_resetApp_fast")
    public void resetAppFast(){
        tryRunOnUiThreadOrJustRun(new Runnable() {
            @Override
            public void run() {
                // Same path as resetApp but calls restartGameEx instead of restartGame.
                LebianSdk.restartGameEx(getContext());
            }
        });
    }



    //获取资源下载进度
    @YFunction(name = "lebian_getDownloadProportionp")
    public void getDownloadProportion(){
        // Each callback invocation sends one result, so the number of results depends on how often
        // the SDK calls back.
        IDownloadProportionCallback downloadProportionCallback = new IDownloadProportionCallback() {
            @Override
            public void onDownloadProportion(int i) {
                Logger.d("资源下载进度 = " + i);
                sendResult(Lebian_get_download_proportion,String.valueOf(i));
            }
        };
        LebianSdk.getDownloadProportion(getContext(), downloadProportionCallback);
    }

    //是否是小包
    @YFunction(name = "lebian_isSmallPkg")
    public void isSmallPkg(){
        // Converts the boolean to "1" or "0" under Lebian_is_small_pkg.
        if(LebianSdk.isSmallPkg(getContext())){
            sendResult(Lebian_is_small_pkg,"1");
        }else{
            sendResult(Lebian_is_small_pkg,"0");
        }
    }

    //下载单个文件
    @YFunction(name = "lebian_singleFileDownload")
    public void singleFileDownload(String text){
        // The SDK's integer return code is passed through unchanged as a decimal string.
        int result = LebianSdk.singleFileDownload(getContext(),text);
        sendResult(Lebian_single_file_download,String.valueOf(result));
    }

    //获得小包资源文件总大小
    @YFunction(name = "lebian_getTotalSize")
    public void getTotalSize(){
        // Byte counts are longs and are sent as decimal strings; getCurrentDlSize below does the
        // same.
        long result = LebianSdk.getTotalSize(getContext());
        sendResult(Lebian_get_total_size,String.valueOf(result));
    }

    //获得小包资源已下载文件总大小
    @YFunction(name = "lebian_getCurrentDlSize")
    public void getCurrentDlSize(){
        long result = LebianSdk.getCurrentDlSize(getContext());
        sendResult(Lebian_get_current_size,String.valueOf(result));
    }

    //打开资源下载
    @YFunction(name = "lebian_openDownload")
    public void openDownload(){
        // Sends no result; download activity is then reported only through myReceiver.
        LebianSdk.openDownload(getContext());
    }

    //关闭资源下载
    @YFunction(name = "lebian_closeDownload")
    public void closeDownload(){
        // Sends no result, like openDownload.
        LebianSdk.closeDownload(getContext());
    }

    //检测资源是否下载完成成功
    @YFunction(name ="lebian_isDownloadFinished")
    public void isDownloadFinished(){
        if(LebianSdk.isDownloadFinished(getContext())){
            sendResult(Lebian_is_download_finished,"1");
        }else{
            sendResult(Lebian_is_download_finished,"0");
        }
    }

    //获取资源文件存放根目录
    @YFunction(name = "lebian_getResCachePath")
    public void getResCachePath(){
        // The path string from the SDK is forwarded as is, with no conversion.
        String result = LebianSdk.getResCachePath(getContext());
        sendResult(Lebian_get_rescache_path,result);
    }

    //更新完成后调用，返回结果1或0
    @YFunction(name = "lebian_afterUpdate")
    public void afterUpdate(){
        // afterUpdate takes no Context, unlike the other SDK calls here.
        if(LebianSdk.afterUpdate()){
            sendResult(Lebian_after_update, "1");
        }else {
            sendResult(Lebian_after_update, "0");
        }
    }

    @Override
    public String getPluginId() {
        // Every result code in this class begins with this id, for example 137004.
        return "137";
    }

    @Override
    public String getPluginName() {
        return "lebian";
    }

    @Override
    public int getPluginVersion() {
        return 9;
    }

    @Override
    public String getSdkVersion() {
        return "25.4.3";
    }
}
