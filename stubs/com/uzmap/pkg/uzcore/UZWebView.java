/*
 * Stand-in for the hybrid-app engine's web view (the engine is a host program and can't be had):
 * a plain WebView that LauncherUI shows and that modules are built on.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
