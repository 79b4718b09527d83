/*
 * Holds the game-room server's JSON answer as Gson fills it: a code, a message, and data with one
 * top game and a list of games. toString writes the same object back to JSON with the shared Gson,
 * so it can travel as text and be parsed again.
 */
package com.renvanex.roomlib.action;

import com.renvanex.thridlibrary.ThridSdk;

import java.util.List;

/** The game-room server's answer: code 0 with the room in data, or a code and message. */
public class GameRoomEntity {
    /**
     * Gson fills fields by name, so they must match the JSON keys; an int missing from the JSON
     * stays 0.
     */
    private int code;
    private String message;
    /**
     * Stays null when the answer has no data.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The JSON form, which GameRoomActivity parses back. */
    @Override
    public String toString() {
        return ThridSdk.getGson().toJson(this);
    }

    public static class DataBean {
        /**
         * Null when the answer has no top entry, for example {"list":[]}.
         */
        private TopBean top;
        private List<ListBean> list;

        public TopBean getTop() {
            return top;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** The top game: a list game with a description. */
        public static class TopBean extends ListBean {
            private String desc;

            public String getDesc() {
                return desc;
            }
        }

        /**
         * One game entry; shopid is an int here, while GameRoomCallback.onSelectGame takes it as a
         * String.
         */
        public static class ListBean {
            private String gameid;
            private int shopid;
            private String name;
            private String icon;
            private int direction;
            private int showtype;

            public String getGameid() {
                return gameid;
            }

            public int getShopid() {
                return shopid;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getDirection() {
                return direction;
            }

            public int getShowtype() {
                return showtype;
            }
        }
    }
}
