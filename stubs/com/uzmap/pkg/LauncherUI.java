/*
 * Stand-in for the hybrid-app engine's Activity (the engine is a host program and can't be had):
 * it shows a UZWebView that the app's modules are built on, and hands an activity result back to
 * the module that asked for it.
 */
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class LauncherUI extends Activity {

    private UZWebView webView;
    private UZModule resultModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout window = new RelativeLayout(this);
        webView = new UZWebView(this);
        window.addView(webView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(window);
    }

    public UZWebView getWebView() {
        return webView;
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        resultModule = module;
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UZModule module = resultModule;
        resultModule = null;
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }
}
