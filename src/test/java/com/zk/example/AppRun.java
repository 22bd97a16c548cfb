/*
 * Runs the app under Robolectric in the host's place. With no `call` system property, it launches
 * the activity the manifest names as launcher and prints the text of every visible `TextView`.
 * Otherwise it splits the property into a class name, a method name and optional JSON. It builds
 * `LauncherUI`, constructs the module on its web view, and invokes the matching `jsmethod`. It
 * then prints any callback answer, any returned value and the latest toast once the main looper
 * has idled.
 */
package com.zk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.uzmap.pkg.LauncherUI;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The start, doing the host's part under Robolectric:
 * mvn -q test -Dtest=AppRun                       launches the app and prints its screen;
 * mvn -q test -Dtest=AppRun -Dcall='<module class> <method> <JSON params>'
 *                                                 calls a module's jsmethod on LauncherUI's web view.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        String call = System.getProperty("call");
        if (call == null || call.trim().isEmpty()) {
            launch();
        } else {
            // The limit of 3 keeps spaces inside the JSON. For example, "com.zk.jpush.JPushModule
            // setAlias {\"alias\": \"u1\"}" splits into three parts, and the third keeps its
            // space.
            call(call.trim().split("\\s+", 3));
        }
    }

    private void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity class is only known from the manifest, so its name is resolved and
        // loaded by reflection. `asSubclass` throws `ClassCastException` if the class is not an
        // `Activity`.
        ActivityInfo info = app.getPackageManager().getActivityInfo(launcher.getComponent(), 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launcher)
                .setup().get();
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first, parent before children. `isShown` also excludes views whose ancestors are
     * hidden.
     */
    private void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void call(String[] parts) throws Exception {
        LauncherUI launcherUI = Robolectric.buildActivity(LauncherUI.class).setup().get();
        UZWebView webView = launcherUI.getWebView();
        // The module class needs a public constructor taking a `UZWebView`; otherwise this throws
        // `NoSuchMethodException`.
        Object module = Class.forName(parts[0]).getConstructor(UZWebView.class).newInstance(webView);
        // With only a class and method given, params default to an empty object.
        JSONObject params = new JSONObject(parts.length > 2 ? parts[2] : "{}");
        UZModuleContext context = new UZModuleContext(webView, params, (ret, err) ->
                System.out.println(ret != null ? "ret: " + ret : "err: " + err));
        Method method;
        try {
            // Tries the callback-style name first and falls back to the `_sync` variant. If
            // neither exists, the fallback lookup throws.
            method = module.getClass().getMethod("jsmethod_" + parts[1], UZModuleContext.class);
        } catch (NoSuchMethodException e) {
            method = module.getClass().getMethod("jsmethod_" + parts[1] + "_sync", UZModuleContext.class);
        }
        Object value = method.invoke(module, context);
        // Callback-style methods may return nothing, so only a non-null result is printed.
        if (value != null) {
            System.out.println("value: " + value);
        }
        // Toasts and other posted work run only when the main looper idles, so it is idled before
        // the toast is read.
        ShadowLooper.idleMainLooper();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
