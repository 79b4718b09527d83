/*
 * Requests the game room data for a cp value and opens GameRoomActivity with it. The time and cp
 * parameters are MD5-signed and sent through GameRoomAction, and the outcome goes to
 * YmnH5GameRoomSdk's callback as a success, a coded failure or a request error.
 */
package com.renvanex.roomlib.ui;

import android.app.Activity;
import android.widget.Toast;

import com.renvanex.roomlib.YmnH5GameRoomSdk;
import com.renvanex.roomlib.action.ActionCallback;
import com.renvanex.roomlib.action.GameRoomAction;
import com.renvanex.roomlib.action.GameRoomEntity;
import com.renvanex.utilslib.UtilsSdk;

import java.util.TreeMap;

/**
 * gameroom的公共类
 */
public class GameRoomLodingRequest {

    /**
     * 开始去请求
     */
    public static void start (final Activity context, String cp){
        //time   token(sign)  cp
        String systemCurrentTime = UtilsSdk.getSystemUtil().getSystemCurrentTime();
        // A TreeMap keeps its keys sorted, so getMd5 receives cp before time whatever the put
        // order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("time",systemCurrentTime);
        params.put("cp",cp);
        String token = UtilsSdk.getSignMd5().getMd5(params);
        // sign is added only after hashing, so it is not part of its own input.
        params.put("sign",token);

        GameRoomAction<GameRoomEntity> action = new GameRoomAction<GameRoomEntity>(params, GameRoomEntity.class);
        action.startAction(new ActionCallback<GameRoomEntity>() {
            @Override
            public void onSuccess(final GameRoomEntity result) {
                if (result.getCode() == 0){
                    YmnH5GameRoomSdk.getInstance().getCallback().onSuccess();
                    // The activity parses this string back into GameRoomEntity with Gson, so the
                    // room only gets data if toString produces that JSON.
                    GameRoomActivity.start(context,result.toString());
                }else {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A nonzero code is reported as "(code|message)"; for example, code 3
                            // with the message busy gives "(3|busy)".
                            YmnH5GameRoomSdk.getInstance().getCallback().onFail( "("+result.getCode() + "|" + result.getMessage() + ")");
                        }
                    });
                }
            }

            @Override
            public void onFali(final String errmsg) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        YmnH5GameRoomSdk.getInstance().getCallback().onFail(errmsg);
                        Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

}
