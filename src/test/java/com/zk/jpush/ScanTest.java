/*
 * Tests the scan overlay that `JPushModule.showScan` adds beside the web view. Its children, by
 * index, are the camera `RemoteView`, the `ScanCodeView` frame, a hint `TextView`, and a row of
 * light, album and close buttons, each an icon plus a label; the helpers depend on that order.
 * `camera` fakes a camera result through the view's stored callback. `image` builds a picture with
 * or without a QR code for the album picker, and `awaitDecoding` waits for a background decode.
 * Across the tests, each open overlay answers at most once: later camera results are ignored, and
 * `closeScan` removes the overlay and turns the light off.
 */
package com.zk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.zk.example.TestEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    private static final String SCANNED = "{\"result\":\"SCAN-0001\",\"state\":true}";

    private final TestEngine engine = new TestEngine();
    private final JPushModule module = new JPushModule(engine.launcherUI.getWebView());
    /**
     * The web view's parent holds only the web view until the overlay is added.
     */
    private final ViewGroup window = (ViewGroup) engine.launcherUI.getWebView().getParent();

    private ViewGroup showScan() throws Exception {
        module.jsmethod_showScan(engine.call("{}"));
        // The overlay must be the second child, after the web view.
        assertEquals(2, window.getChildCount());
        return (ViewGroup) window.getChildAt(1);
    }

    private View button(ViewGroup overlay, int index) {
        // Child 3 is the button row: index 0 is the light, 1 the album and 2 close.
        return ((ViewGroup) overlay.getChildAt(3)).getChildAt(index);
    }

    private void camera(ViewGroup overlay, String text) {
        // Reads the camera view's `callback` field and calls it directly, as if the camera had
        // decoded `text`.
        OnResultCallback callback = ReflectionHelpers.getField(overlay.getChildAt(0), "callback");
        callback.onResult(new HmsScan[]{new HmsScan(text)});
    }

    private Uri image(String name, boolean withCode) throws Exception {
        // A 240 by 240 QR code for "SCAN-0001", the same text `SCANNED` expects. With `withCode`
        // false, every pixel is white, so there is nothing to decode.
        BitMatrix matrix = new QRCodeWriter().encode("SCAN-0001", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, withCode && matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return TestEngine.saveImage(engine.launcherUI, name, bitmap);
    }

    /** Waits for the decoding thread to post its outcome to the main thread. */
    private void awaitDecoding(int answers) throws Exception {
        // Up to 200 rounds of 20 ms, about 4 seconds. It stops early once `answers` answers exist
        // or any toast has appeared, idling the main looper each round so the posted outcome runs.
        for (int i = 0; i < 200 && engine.answers.size() < answers && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void galleryQrCodeAnswersOnceAndCloseScanRemovesAll() throws Exception {
        ViewGroup overlay = showScan();
        assertTrue(overlay.getChildAt(0) instanceof RemoteView);
        assertTrue(overlay.getChildAt(1) instanceof ScanCodeView);
        assertEquals("将二维码/条形码放入框内，即可自动扫描", ((TextView) overlay.getChildAt(2)).getText().toString());
        String[] labels = {"闪光灯", "相册", "关闭"};
        for (int i = 0; i < 3; i++) {
            ViewGroup button = (ViewGroup) button(overlay, i);
            assertEquals(labels[i], ((TextView) button.getChildAt(1)).getText().toString());
            assertTrue(((ImageView) button.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);
        }
        // A second `showScan` while one is open must not add another overlay.
        module.jsmethod_showScan(engine.call("{}"));
        assertEquals(2, window.getChildCount());

        button(overlay, 1).performClick();
        // The album button starts a picker, and the picked QR image is decoded off the main
        // thread.
        engine.pick(Activity.RESULT_OK, image("code.png", true));
        awaitDecoding(1);
        // Arriving after the album answer, this camera result must be ignored.
        camera(overlay, "later");
        assertEquals("[ret " + SCANNED + "]", engine.answers.toString());

        module.jsmethod_closeScan(engine.call("{}"));
        // Removal may be posted with a delay, so the looper is run 50 ms ahead before the web view
        // is found alone again.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void frameDimsOutsideAndOutlinesTheScanBox() throws Exception {
        ScanCodeView frame = (ScanCodeView) showScan().getChildAt(1);
        int width = engine.launcherUI.getResources().getDisplayMetrics().widthPixels;
        int height = engine.launcherUI.getResources().getDisplayMetrics().heightPixels;
        frame.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));

        // Expected frame geometry: the side is 80% of the shorter screen dimension, and the top
        // edge is 100 dp down. For a 1080 by 1920 screen at density 3, side is 864 and top is 300.
        int side = (int) (Math.min(width, height) * 0.8);
        int top = (int) (100 * engine.launcherUI.getResources().getDisplayMetrics().density);
        // A pixel near the corner and one 5 px below the frame both fall in the mask, so their
        // alpha is non-zero.
        assertTrue(Color.alpha(bitmap.getPixel(1, 1)) > 0);
        assertTrue(Color.alpha(bitmap.getPixel(width / 2, top + side + 5)) > 0);
        // Nothing is drawn inside the frame, so its centre stays fully transparent, that is 0.
        assertEquals(0, bitmap.getPixel(width / 2, top + side / 2));
        // ORing in full alpha compares only the RGB channels, since the stroke edge may not be
        // fully opaque.
        assertEquals(Color.parseColor("#EE6911"), bitmap.getPixel(width / 2, top) | 0xFF000000);
    }

    @Test
    public void lightTintsItsIconAndCloseScanSwitchesItOff() throws Exception {
        ViewGroup overlay = showScan();
        RemoteView camera = (RemoteView) overlay.getChildAt(0);
        ImageView icon = (ImageView) ((ViewGroup) button(overlay, 0)).getChildAt(0);
        // Turning the light on tints the icon with a colour filter, and turning it off clears the
        // filter.
        button(overlay, 0).performClick();
        assertTrue(camera.getLightStatus());
        assertNotNull(icon.getColorFilter());
        button(overlay, 0).performClick();
        assertFalse(camera.getLightStatus());
        assertNull(icon.getColorFilter());

        // The light is left on here, and `closeScan` must switch it off.
        button(overlay, 0).performClick();
        module.jsmethod_closeScan(engine.call("{}"));
        assertFalse(camera.getLightStatus());
    }

    @Test
    public void cancelledOrCodelessPickResumesTheCamera() throws Exception {
        ViewGroup overlay = showScan();
        button(overlay, 1).performClick();
        // A cancelled pick ends the pick, and the album button works again immediately afterwards.
        engine.pick(Activity.RESULT_CANCELED, null);
        button(overlay, 1).performClick();
        // Sent while the picker is open, this camera result must produce no answer.
        camera(overlay, "ignored while picking");
        engine.pick(Activity.RESULT_OK, image("blank.png", false));
        awaitDecoding(1);
        // An image with no code shows a toast and answers nothing, leaving the scan open.
        assertEquals("未识别到二维码/条形码", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.answers.isEmpty());

        // After the failed pick the camera is live again: the first result answers and the next is
        // ignored.
        camera(overlay, "SCAN-0001");
        camera(overlay, "later");
        assertEquals("[ret " + SCANNED + "]", engine.answers.toString());
    }

    @Test
    public void closeButtonAnswersStateFalseOnce() throws Exception {
        ViewGroup overlay = showScan();
        button(overlay, 2).performClick();
        // The second close click and the later camera result add nothing to the single `state`
        // false answer.
        button(overlay, 2).performClick();
        camera(overlay, "later");
        assertEquals("[ret {\"state\":false}]", engine.answers.toString());
    }
}
