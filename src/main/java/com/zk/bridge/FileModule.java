/*
 * Lets script pick an image from the gallery and receive it as a JPEG data URL together with its
 * file path. selectImg stores the calling context and starts the picker. onActivityResult then
 * resolves the path, decodes and re-encodes the image, and answers that stored context once
 * through success or callbackError. Both paths clear the stored context afterwards, so each pick
 * gets a single reply.
 */
package com.zk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class FileModule extends UZModule {

    /**
     * Request code used to recognise this picker's result in onActivityResult.
     */
    static final int ACTIVITY_REQUEST_CODE_A = 100;
    /**
     * Pending script callback for the last selectImg call; a newer call replaces one that is still
     * unanswered.
     */
    private UZModuleContext jsCallback;

    public FileModule(UZWebView webView) {
        super(webView);
    }

    // 从相册中选择图片
    public void jsmethod_selectImg(UZModuleContext moduleContext) {
        jsCallback = moduleContext;

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/gif"});
        startActivityForResult(Intent.createChooser(intent, "选择图片"), ACTIVITY_REQUEST_CODE_A);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_REQUEST_CODE_A && resultCode == Activity.RESULT_OK && data != null) {
            try {
                Uri uri = data.getData();

                if (uri == null) {
                    callbackError("图片URI获取失败");
                    return;
                }

                // A null path, from a missing cursor or an empty DATA value, answers with an error
                // before any decoding happens.
                String path = getRealPathFromUri(mContext, uri);
                if (path == null) {
                    callbackError("图片路径获取失败");
                    return;
                }

                // 获取图片的Bitmap
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                if (bitmap == null) {
                    callbackError("图片解码失败");
                    return;
                }

                // 将Bitmap转换为Base64字符串
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Every image, PNG and GIF included, is re-encoded as JPEG at quality 80, matching
                // the image/jpeg prefix added below.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                // 使用Base64.NO_WRAP参数使字符串不换行
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

                JSONObject result = new JSONObject();
                result.put("base64", "data:image/jpeg;base64," + base64);  // 添加data URL前缀
                result.put("path", path); // 保留原始路径

                if (jsCallback != null) {
                    jsCallback.success(result);
                    jsCallback = null; // 避免重复调用
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from path lookup, decoding, encoding or JSON building is reported
                // as an error carrying its message.
                callbackError(e.getMessage());
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callbackError("用户取消选择");
        }
    }

    // 通过ContentResolver查询图片的文件路径
    private String getRealPathFromUri(Activity activity, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String imgPath;
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row's DATA value is read, and the finally block closes the cursor
            // even if reading throws.
            cursor.moveToFirst();
            imgPath = cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
        return imgPath;
    }

    /**
     * Wraps the message as {"error": message}; with no pending callback it does nothing, and JSON
     * errors are swallowed.
     */
    private void callbackError(String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("error", message);
            if (jsCallback != null) {
                jsCallback.error(error);
                jsCallback = null;
            }
        } catch (Exception ignored) {}
    }
}
