/*
 * Stand-in for the hybrid-app engine's module call context: the JSON that the page script passed,
 * and the script's callback, which success and error hand their JSON to.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONObject;

public class UZModuleContext {

    /** The page script's callback: (ret, err), one of them null. */
    public interface ScriptCallback {
        void callback(JSONObject ret, JSONObject err);
    }

    private final UZWebView webView;
    private final JSONObject params;
    private final ScriptCallback scriptCallback;

    public UZModuleContext(UZWebView webView, JSONObject params, ScriptCallback scriptCallback) {
        this.webView = webView;
        this.params = params;
        this.scriptCallback = scriptCallback;
    }

    public Context getContext() {
        return webView.getContext();
    }

    public String optString(String name) {
        return params.optString(name);
    }

    public void success(JSONObject ret) {
        scriptCallback.callback(ret, null);
    }

    public void error(JSONObject err) {
        scriptCallback.callback(null, err);
    }
}
