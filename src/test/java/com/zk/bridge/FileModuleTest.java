/*
 * Tests `FileModule.jsmethod_selectImg`: the module starts a picker for a result, `engine.pick`
 * returns a gallery URI, and the module's answer lands in `engine.answers`. `NATIVE` graphics
 * gives bitmaps real pixels. `RealGetBitmap` makes `MediaStore` decode the bytes that
 * `TestEngine.saveImage` registered, instead of a blank bitmap. A successful pick answers a JPEG
 * data URL plus a file path. A cancel, or an image whose provider row has no path, answers an
 * error.
 */
package com.zk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.zk.example.TestEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * The shadow listed in `Config` applies to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FileModuleTest.RealGetBitmap.class)
public class FileModuleTest {

    /** Robolectric's own shadow answers a blank 100 x 100 bitmap; this runs Android's getBitmap instead. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealGetBitmap {

        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The `@Direct` reflector call runs the framework's own static method, bypassing any
            // shadow, so the bitmap really comes from the resolver's stream.
            return reflector(Media.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface Media {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    private final TestEngine engine = new TestEngine();
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh engine, answer
     * list and module.
     */
    private final FileModule module = new FileModule(engine.launcherUI.getWebView());

    private Bitmap image() {
        // Non-square (40 by 30) so that a swapped width and height, or any rescaling, shows up in
        // the decoded size.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    @Test
    public void pickedImageAnswersJpegBase64AndPath() throws Exception {
        module.jsmethod_selectImg(engine.call("{}"));
        // The test gallery answers the path "/sdcard/DCIM/photo.png" for this URI, and its bytes
        // come from the registered PNG.
        engine.pick(Activity.RESULT_OK, TestEngine.saveImage(engine.launcherUI, "photo.png", image()));

        assertEquals(1, engine.answers.size());
        // Answers are recorded as "ret {...}", so the prefix is cut off before parsing.
        JSONObject ret = new JSONObject(engine.answers.get(0).substring("ret ".length()));
        assertTrue(ret.getString("path").endsWith("photo.png"));
        String base64 = ret.getString("base64");
        assertTrue(base64.startsWith("data:image/jpeg;base64,"));
        byte[] jpeg = Base64.decode(base64.substring("data:image/jpeg;base64,".length()), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, decoded.getWidth());
        assertEquals(30, decoded.getHeight());
    }

    @Test
    public void cancelAndNoPathAnswerErrors() throws Exception {
        module.jsmethod_selectImg(engine.call("{}"));
        engine.pick(Activity.RESULT_CANCELED, null);
        module.jsmethod_selectImg(engine.call("{}"));
        // A name starting with "nopath" makes the gallery return a null path: the image is
        // readable but the path lookup fails.
        engine.pick(Activity.RESULT_OK, TestEngine.saveImage(engine.launcherUI, "nopath.png", image()));
        // Both answers arrive in call order, cancel first, and no success answer is recorded for
        // either.
        assertEquals("[err {\"error\":\"用户取消选择\"}, err {\"error\":\"图片路径获取失败\"}]", engine.answers.toString());
    }
}
