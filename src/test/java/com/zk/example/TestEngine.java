package com.zk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.uzmap.pkg.LauncherUI;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the engine's LauncherUI, a script call that records its answers, gallery images, the WeChat SDK's log. */
public class TestEngine {

    public final LauncherUI launcherUI = Robolectric.buildActivity(LauncherUI.class).setup().get();
    /** Each answer as "ret {...}" or "err {...}". */
    public final List<String> answers = new ArrayList<>();

    public UZModuleContext call(String json) throws Exception {
        return new UZModuleContext(launcherUI.getWebView(), new JSONObject(json),
                (ret, err) -> answers.add(ret != null ? "ret " + ret : "err " + err));
    }

    /** Answers the activity that the module last started for a result, as the picker would. */
    public void pick(int resultCode, Uri uri) {
        Intent started = shadowOf(launcherUI).getNextStartedActivityForResult().intent;
        shadowOf(launcherUI).receiveResult(started, resultCode, uri == null ? null : new Intent().setData(uri));
    }

    /** What the WeChat SDK logged, a line a call; with no WeChat app here it refuses each. */
    public static List<String> wechatSdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** A gallery image: the picker's URI, its file path in the provider, its bytes from the resolver. */
    public static Uri saveImage(Activity activity, String name, Bitmap bitmap) {
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://test.gallery/" + name);
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Answers the file path of a gallery image; a name starting "nopath" has none. */
    public static class Gallery extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String name = uri.getLastPathSegment();
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{name.startsWith("nopath") ? null : "/sdcard/DCIM/" + name});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
