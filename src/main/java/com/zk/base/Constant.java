/*
 * Holds the instant-messaging REST endpoint and WebSocket gateway address, returned by two static
 * getters.
 */
package com.zk.base;

public class Constant {
    private static final String IM_API_URL = "https://im.example/api";
    private static final String IM_WS_URL = "wss://im.example/msg_gateway";

    public static String getImApiUrl() {
        return IM_API_URL;
    }
    public static String getImWsUrl() {
        return IM_WS_URL;
    }
}
