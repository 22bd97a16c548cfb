/*
 * Exercises the first-launch consent screen. `launch` resolves the launcher intent, asserts it
 * targets `SplashActivity`, and runs that activity through its full lifecycle. The screen shows
 * text carrying two clickable policy links plus agree and decline buttons. Agreeing stores
 * `isFirst` in `user_prefs`, which `consented` reads back, so a later launch in the same test
 * skips straight to `LauncherUI`. The links open `WebActivity` with a `type` extra, and that page
 * fills the app name, owner and publisher into its HTML and exposes the app name to page script.
 */
package com.zk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uzmap.pkg.LauncherUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * `setup` drives create, start and resume, so click listeners and text are in place when this
     * returns. The assert makes every test fail if the manifest's entry point stops being
     * `SplashActivity`.
     */
    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private boolean consented() {
        // A missing key defaults to false, so a fresh install reads as not consented.
        return app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getBoolean("isFirst", false);
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchesSkipTheScreen() {
        SplashActivity splash = launch();
        Spanned spanned = (Spanned) ((TextView) splash.findViewById(R.id.tv_info)).getText();
        String text = spanned.toString();
        assertTrue(text.contains("“示例应用”"));
        // The test expects the spans in text order: `links[0]` is the user agreement and
        // `links[1]` the privacy policy.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals("《用户协议》", text.substring(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])));
        assertEquals("《隐私政策》", text.substring(spanned.getSpanStart(links[1]), spanned.getSpanEnd(links[1])));
        assertFalse(((TextView) splash.findViewById(R.id.tv_d)).getText().toString().isEmpty());
        Button agree = splash.findViewById(R.id.bn_true);
        assertEquals("同意", agree.getText().toString());
        assertFalse(consented());

        // Agreeing must persist the flag, finish the splash and start `LauncherUI`, all in one
        // click.
        agree.performClick();
        assertTrue(consented());
        assertTrue(splash.isFinishing());
        assertEquals(LauncherUI.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // The second launch runs against the preference stored above, so the splash must forward
        // to `LauncherUI` and finish without waiting for input.
        SplashActivity again = launch();
        assertEquals(LauncherUI.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void declineClosesAndStoresNothing() {
        SplashActivity splash = launch();
        Button decline = splash.findViewById(R.id.bn_false);
        assertEquals("不同意", decline.getText().toString());
        decline.performClick();
        assertTrue(splash.isFinishing());
        assertFalse(consented());
        // Declining starts no activity at all.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * `link` is the span index, and the started intent must carry it as a string, "0" or "1". The
     * page is then built from that same intent, and the HTML it passed to `loadDataWithBaseURL` is
     * inspected.
     */
    private String openPolicy(int link) {
        SplashActivity splash = launch();
        Spanned spanned = (Spanned) ((TextView) splash.findViewById(R.id.tv_info)).getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[link].onClick(splash.findViewById(R.id.tv_info));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(link), intent.getStringExtra("type"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wb_view);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("示例应用") && html.contains("示例科技有限公司") && html.contains("示例网络有限公司"));
        // Any leftover "${" means a placeholder was not replaced.
        assertFalse(html.contains("${"));
        return html;
    }

    @Test
    public void policyLinksOpenTheirPagesFilledIn() {
        assertTrue(openPolicy(0).contains("用户协议"));
        assertTrue(openPolicy(1).contains("隐私政策"));
    }

    @Test
    public void policyPageAnswersAppNameAndBackCloses() throws Exception {
        // Built directly with type "1", without going through the splash screen.
        WebActivity page = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("type", "1")).setup().get();
        // The page's script sees the object under the name "AndroidWebView". `setAccessible` lets
        // `invoke` reach `getAppName` whatever the access of the object's class.
        Object js = shadowOf((WebView) page.findViewById(R.id.wb_view)).getJavascriptInterface("AndroidWebView");
        Method getAppName = js.getClass().getMethod("getAppName");
        getAppName.setAccessible(true);
        assertEquals("示例应用", getAppName.invoke(js));

        ImageView back = page.findViewById(R.id.iv_back);
        // A non-null drawable with positive intrinsic width catches a missing or empty icon
        // resource.
        assertNotNull(back.getDrawable());
        assertTrue(back.getDrawable().getIntrinsicWidth() > 0);
        back.performClick();
        assertTrue(page.isFinishing());
    }
}
