package com.renvanex.netlib.url;

/**
 * Holds the base addresses of the pay and game-room servers; each entry ends with a slash, so paths added to it
 * must not start with one.
 */
public class UrlManager {

    /** 外网正式支付服务器 */
    public static final String[] url_host_public_pay = {
            "https://pay-main.example/",
            "https://pay-backup.example/"
    };

    /** 外网测试支付服务器 */
    public static final String[] url_host_test_pay = {
            "http://pay-dev.example/"
    };

    /** 游戏房间服务器 */
    public static final String[] url_host_gameroom = {
            "http://127.0.0.1:8090/"
    };

}
