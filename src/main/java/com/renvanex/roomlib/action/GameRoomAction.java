/*
 * Sends a form-encoded POST of the sorted params to the first game-room host plus "gameroom" and
 * reads the JSON answer into the given class with the shared Gson. startAction runs post on a new
 * thread and reports either the result or the exception's message to the callback from that same
 * thread, so callers that touch views must switch threads themselves.
 */
package com.renvanex.roomlib.action;

import com.renvanex.netlib.url.UrlManager;
import com.renvanex.thridlibrary.ThridSdk;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts the params form-encoded to the game-room server on a worker thread and parses the answer
 * into T; the callback is called on that worker thread.
 */
public class GameRoomAction<T> {
    /**
     * A TreeMap, so the body lists keys in sorted order.
     */
    private final TreeMap<String, String> params;
    private final Class<T> type;

    public GameRoomAction(TreeMap<String, String> params, Class<T> type) {
        this.params = params;
        this.type = type;
    }

    public void startAction(final ActionCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any failure reaches onFali: a timeout, a status of 400 or above
                    // (getInputStream then throws) or a null parse; the message may be null.
                    callback.onSuccess(post());
                } catch (Exception e) {
                    callback.onFali(e.getMessage());
                }
            }
        }).start();
    }

    private T post() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) body.append("&");
            // URLEncoder turns a space into "+", so "a b" is sent as "a+b"; a null value throws
            // and goes to onFali.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(UrlManager.url_host_gameroom[0] + "gameroom").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Ten seconds each to connect and to read.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            T result = ThridSdk.getGson().fromJson(reader, type);
            // Gson yields null for an empty body, which is reported as a failure instead of a null
            // result.
            if (result == null) throw new IllegalStateException("empty answer");
            return result;
        } finally {
            // Runs even when parsing throws.
            connection.disconnect();
        }
    }
}
