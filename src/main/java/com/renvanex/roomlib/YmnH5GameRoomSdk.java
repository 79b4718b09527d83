package com.renvanex.roomlib;

/** The game room's entry for the game: the game sets the callback that the room reports to. */
public class YmnH5GameRoomSdk {
    private static final YmnH5GameRoomSdk instance = new YmnH5GameRoomSdk();
    /**
     * Null until setCallback. One callback at a time; a new one replaces the old.
     */
    private GameRoomCallback callback;

    public interface GameRoomCallback {
        void onSuccess();

        void onFail(String msg);

        void onSelectGame(String gameid, String shopid, int direction, int showType);

        void onClose();
    }

    public static YmnH5GameRoomSdk getInstance() {
        return instance;
    }

    public GameRoomCallback getCallback() {
        return callback;
    }

    public void setCallback(GameRoomCallback callback) {
        this.callback = callback;
    }
}
