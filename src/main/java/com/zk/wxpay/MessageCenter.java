/*
 * Routes string messages to a listener registered under a string key, through one static map
 * shared by every caller in the process.
 */
package com.zk.wxpay;

import java.util.HashMap;
import java.util.Map;

public class MessageCenter {

    /**
     * Each key holds one callback, so adding a listener under a key already in use replaces the
     * earlier one.
     */
    private static Map<String, Callback> messageListener = new HashMap<>();

    public static void addMessageListener(String key, Callback callback) {
        messageListener.put(key, callback);
    }

    public static void removeMessageListener(String key) {
        messageListener.remove(key);
    }

    /**
     * A key with no listener drops the message without any notice.
     */
    public static void sendMessage(String key, String message) {
        Callback callback = messageListener.get(key);
        if (callback != null) {
            callback.callback(message);
        }
    }

    public interface Callback {

        void callback(String value);
    }
}
