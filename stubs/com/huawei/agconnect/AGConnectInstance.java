/*
 * Stand-in for AGConnect's instance (a cloud-services SDK that can't be had): initialize reads the
 * JSON configuration from the builder's stream; getString reads a value by its "a/b" path.
 */
package com.huawei.agconnect;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AGConnectInstance {

    private static AGConnectInstance instance;
    private final JSONObject config;

    private AGConnectInstance(JSONObject config) {
        this.config = config;
    }

    public static void initialize(Context context, AGConnectOptionsBuilder builder) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = builder.inputStream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            instance = new AGConnectInstance(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
        } catch (IOException | JSONException e) {
            Log.e("AGConnectInstance", "configuration can't be read", e);
        }
    }

    /** null until initialize has read a configuration. */
    public static AGConnectInstance getInstance() {
        return instance;
    }

    public String getString(String path) {
        JSONObject node = config;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.optJSONObject(keys[i]);
        }
        return node == null ? null : node.optString(keys[keys.length - 1], null);
    }
}
