/*
 * Stand-in for the hybrid-app engine's module base class (the engine is a host program and can't
 * be had): a module is built on a UZWebView and works in that web view's activity and window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.LauncherUI;
import com.uzmap.pkg.uzcore.UZWebView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class UZModule {

    protected Activity mContext;
    private final UZWebView webView;

    public UZModule(UZWebView webView) {
        this.webView = webView;
        this.mContext = (Activity) webView.getContext();
    }

    public Activity activity() {
        return mContext;
    }

    public void runOnUiThread(Runnable action) {
        mContext.runOnUiThread(action);
    }

    /** The result comes back to this module's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((LauncherUI) mContext).startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The value of a feature's param in assets widget/config.xml, or null. */
    public String getFeatureValue(String feature, String param) {
        try (InputStream in = mContext.getAssets().open("widget/config.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            String current = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.END_TAG && "feature".equals(parser.getName())) {
                    current = null;
                } else if (type == XmlPullParser.START_TAG && "feature".equals(parser.getName())) {
                    current = parser.getAttributeValue(null, "name");
                } else if (type == XmlPullParser.START_TAG && "param".equals(parser.getName())
                        && feature.equals(current) && param.equals(parser.getAttributeValue(null, "name"))) {
                    return parser.getAttributeValue(null, "value");
                }
            }
        } catch (IOException | XmlPullParserException e) {
            Log.e("UZModule", "widget/config.xml can't be read", e);
        }
        return null;
    }

    /** Puts a view over the web view's window; fixOn names a frame, and this stand-in has only the window. */
    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixOn) {
        ((ViewGroup) webView.getParent()).addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
