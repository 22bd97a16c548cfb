/*
 * Connects script calls from the web view host to the JPush push SDK and to a full-screen barcode
 * scanner built on HMS Scan Kit. The push methods pass the module context to JPushInterface, and
 * some of them answer with a small JSON object. jsmethod_showScan builds an overlay with the
 * camera RemoteView, a viewfinder, hint text and three buttons, then inserts it into the window
 * and starts the camera lifecycle. A result comes from either the camera callback or a gallery
 * image that is decoded on a worker thread and then handed back to the UI thread. The fields hold
 * shared session state: scanResultDelivered allows at most one success reply per session, and
 * selectingImage blocks camera results while the picker is open. jsmethod_closeScan resets all the
 * fields at once and then tears the view down 50 ms later.
 */
package com.zk.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.sdk.R;
import cn.jpush.android.api.JPushInterface;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushModule extends UZModule {
    private static final String TAG = "JPushModule";
    /**
     * Photo picker action string, used only on API 33 and above and only when some activity
     * resolves it.
     */
    private static final String ACTION_PICK_IMAGES = "android.provider.action.PICK_IMAGES";
    /**
     * onActivityResult ignores every result whose request code differs from this one.
     */
    private static final int REQUEST_SELECT_SCAN_IMAGE = 1201;
    /**
     * Cap in pixels on the longer side after power-of-two sampling, so a 5000-pixel side is
     * sampled by 4 and decoded at 1250.
     */
    private static final int MAX_GALLERY_IMAGE_SIZE = 2048;
    private RemoteView remoteView = null;
    private ViewGroup frameLayout = null;
    /**
     * Context of the showScan call that receives the single result or close reply; it is null
     * while no scan session exists.
     */
    private UZModuleContext scanContext = null;
    /**
     * True from the moment the picker opens until resumeCameraScan or a delivery clears it; while
     * it is true, camera results are ignored and a second picker is refused.
     */
    private boolean selectingImage = false;
    /**
     * Set by the first result or close delivery; it then blocks further replies, the picker and
     * camera resumption until showScan or closeScan resets it.
     */
    private boolean scanResultDelivered = false;

    public JPushModule(UZWebView webView) {
        super(webView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick started by openGalleryPicker is handled here.
        if (requestCode != REQUEST_SELECT_SCAN_IMAGE) {
            return;
        }

        // The session was closed or already answered while the picker was open, so only the flag
        // is cleared and the camera is not restarted.
        if (scanContext == null || remoteView == null || scanResultDelivered) {
            selectingImage = false;
            return;
        }

        // A cancelled pick returns to live scanning, and resumeCameraScan also clears
        // selectingImage.
        if (resultCode != Activity.RESULT_OK || data == null) {
            resumeCameraScan();
            return;
        }

        Uri imageUri = data.getData();
        if (imageUri == null) {
            showToast("无法读取所选图片");
            resumeCameraScan();
            return;
        }

        // Decoding runs asynchronously, so selectingImage stays true until the UI-thread follow-up
        // either delivers a result or resumes the camera.
        decodeScanCodeFromImage(imageUri);
    }

    public void jsmethod_init(UZModuleContext moduleContext) {
        JPushInterface.init(moduleContext.getContext());
        // When a non-empty HwConfig string is passed, its UTF-8 bytes serve as the AGConnect
        // configuration stream in place of a bundled file.
        String hwConfig = moduleContext.optString("HwConfig");
        if (!TextUtils.isEmpty(hwConfig)) {
            AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();//创建AGC配置文件读取对象，创建一个自己的对象
            builder.setInputStream(new ByteArrayInputStream(hwConfig.getBytes(StandardCharsets.UTF_8)));
            AGConnectInstance.initialize(moduleContext.getContext(), builder);//AGC配置文件初始化   其中context为安卓的上下文
        }
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
        } catch (JSONException e) {
            // org.json throws here only for a null key, so this wrapper should never fire with a
            // literal key.
            throw new RuntimeException(e);
        }
        moduleContext.success(ret);
    }


    /**
     *  设置自定义别名
     */
    public void jsmethod_setAlias(UZModuleContext moduleContext) {
        // The badge count is reset to zero before the alias is registered with sequence 1, and the
        // reply echoes the alias exactly as it was read.
        JPushInterface.setBadgeNumber(moduleContext.getContext(), 0);
        String alias = moduleContext.optString("alias");
        JPushInterface.setAlias(moduleContext.getContext(), 1, alias);
        JSONObject ret = new JSONObject();
        try {
            ret.put("alias",alias);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        moduleContext.success(ret);
    }

    /**
     *  获取设备唯一标识
     */
    public void jsmethod_getRegistrationID(UZModuleContext moduleContext) {
        JSONObject ret = new JSONObject();
        try {
            // The reply always carries r as false beside the id that JPush returns.
            ret.put("r", false);
            String regId = JPushInterface.getRegistrationID(moduleContext.getContext());
            ret.put("id", regId);
            System.out.println("id"+ret.getString("id"));//得到设备唯一标识
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        moduleContext.success(ret);
    }

    /**
     *  关闭极光推送服务
     */
    public void jsmethod_stopPush(UZModuleContext moduleContext){
        // Forwards to JPush and sends no reply to the script; the same holds for resumePush below.
        JPushInterface.stopPush(moduleContext.getContext());
    }

    /**
     *  重新启动极光推送
     */
    public void jsmethod_resumePush(UZModuleContext moduleContext){
        JPushInterface.resumePush(moduleContext.getContext());
    }

    /**
     * 关闭扫描
     * @param moduleContext 回调上下文
     */
    public void jsmethod_closeScan(UZModuleContext moduleContext){
        // The fields are copied to locals and cleared first, so any late activity result, decode
        // follow-up or camera callback finds a null scanContext or remoteView and does nothing.
        final RemoteView scanView = remoteView;
        final ViewGroup scanLayout = frameLayout;
        remoteView = null;
        frameLayout = null;
        scanContext = null;
        selectingImage = false;
        scanResultDelivered = false;
        if (scanView != null) {
            // The torch is switched off while the view is still active, before the delayed pause.
            if (scanView.getLightStatus()) {
                scanView.switchLight();
            }
            // The pause, destroy and window removal run 50 ms later on a Handler bound to the
            // calling thread's looper, and they use the captured locals.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scanView.onPause();
                    scanView.onDestroy();
                    if (null != scanLayout) {
                        removeViewFromCurWindow(scanLayout);
                    }
                }
            }, 50);
        }
    }

    /**
     * 开始扫描二维码界面
     * @param moduleContext 回调上下文
     */
    public void jsmethod_showScan(final UZModuleContext moduleContext){
        // A call made while a scanner is already showing is ignored and gets no reply.
        if (remoteView == null) {
            scanContext = moduleContext;
            selectingImage = false;
            scanResultDelivered = false;
            // 放置view元素的ViewGroup
            String fixOn = moduleContext.optString("fixOn");
            frameLayout = new RelativeLayout(moduleContext.getContext());

            // 获取屏幕参数进行视图参数的适配
            DisplayMetrics dm = moduleContext.getContext().getResources().getDisplayMetrics();
            // 屏幕密度
            final float density = dm.density;
            // 屏幕宽度
            int width = dm.widthPixels;
            // 屏幕高度
            int height = dm.heightPixels;
            // 取二者最小值的80%为正方形的边长
            int scanFrameSize = (int)((width < height ? width : height) * 0.8);
            // 自定义扫描框大小
            Rect rect = new Rect();
            // 自定义扫描框在屏幕中间
            rect.left = width / 2 - scanFrameSize / 2;
            // Example: a 1080x2340 screen gives a side of 864, so left is 540-432=108 and right is
            // 540+432=972.
            rect.right = width / 2 + scanFrameSize / 2;
            // The frame starts 100 dp from the top, which is 300 px at density 3, making bottom
            // 300+864=1164.
            rect.top = (int)(100 * density);
            rect.bottom = (int)(100 * density) + scanFrameSize;

            // Recognition is limited to the rectangle, and continuous scanning is off, so one hit
            // ends the camera's scanning.
            remoteView = new RemoteView.Builder().setContext(activity()).setBoundingBox(rect)
                    // 设置是否连续扫码
                    .setContinuouslyScan(false)
                    .setFormat(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE,
                            HmsScan.CODE128_SCAN_TYPE, HmsScan.CODE39_SCAN_TYPE, HmsScan.CODE93_SCAN_TYPE,
                            HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE, HmsScan.ITF14_SCAN_TYPE,
                            HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.UPCCODE_E_SCAN_TYPE,
                            HmsScan.CODABAR_SCAN_TYPE).build();

            // These parameters size the whole overlay when it is inserted into the window.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(remoteView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // 处理扫码结果回调函数。
            remoteView.setOnResultCallback(new OnResultCallback() {
                @Override
                public void onResult(HmsScan[] result) {
                    // Camera hits are dropped while the picker is open or after a reply has been
                    // sent; otherwise the first non-empty text is delivered.
                    if (!selectingImage && !scanResultDelivered && result != null && result.length != 0) {
                        deliverScanResult(findFirstScanResult(result));
                    }
                }
            });

            // 创建取景框View
            ScanCodeView viewfinderView = new ScanCodeView(moduleContext.getContext(), null, 0);
            // The viewfinder gets the same rectangle as the scanner's bounding box.
            viewfinderView.setFrameRect(new RectF(rect));
            // 导入扫码框。
            frameLayout.addView(viewfinderView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            TextView hintView = new TextView(moduleContext.getContext());
            hintView.setText("将二维码/条形码放入框内，即可自动扫描");
            hintView.setTextColor(Color.WHITE);
            hintView.setTextSize(14);
            RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            hintParams.alignWithParent = true;
            // The hint sits 10 dp below the frame, for example 1164+30=1194 px at density 3.
            hintParams.topMargin = rect.bottom + (int)(10 * density);
            frameLayout.addView(hintView, hintParams);

            LinearLayout actionLayout = new LinearLayout(moduleContext.getContext());
            actionLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams layoutParams = null;

            final ViewGroup light = createButton(R.drawable.light, "闪光灯", moduleContext.getContext(), density);
            light.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon tint follows the status read back after toggling, and child 0 is
                    // the icon that createButton adds first.
                    remoteView.switchLight();
                    if (remoteView.getLightStatus()) {
                        ((ImageView) light.getChildAt(0)).setColorFilter(Color.parseColor("#EE6911"));
                    } else {
                        ((ImageView) light.getChildAt(0)).clearColorFilter();
                    }
                }
            });
            View gallery = createButton(android.R.drawable.ic_menu_gallery, "相册", moduleContext.getContext(), density);
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGalleryPicker();
                }
            });
            // The close button is added last and has no right margin, so the row stays centred.
            View close = createButton(R.drawable.close, "关闭", moduleContext.getContext(), density);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (int)(36 * density);
            actionLayout.addView(light, layoutParams);
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = (int)(36 * density);
            actionLayout.addView(gallery, layoutParams);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends state false once; removing the overlay is left to jsmethod_closeScan.
                    deliverScanClosed();
                }
            });
            actionLayout.addView(close);

            RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            actionParams.alignWithParent = true;
            // The button row sits 100 dp below the frame, below the hint.
            actionParams.topMargin = rect.bottom + (int)(100 * density);
            frameLayout.addView(actionLayout, actionParams);
            insertViewToCurWindow(frameLayout, params,fixOn);
            // 调用对应的生命周期。
            remoteView.onCreate(null);
            remoteView.onStart();
            remoteView.onResume();
        }
    }

    /**
     * Ignored when a pick is already in progress, a reply has been sent or no scanner exists.
     */
    private void openGalleryPicker() {
        if (selectingImage || scanResultDelivered || remoteView == null) {
            return;
        }

        selectingImage = true;
        // The camera is paused and stopped while the picker is in front, and resumeCameraScan
        // undoes this.
        remoteView.onPause();
        remoteView.onStop();

        Intent intent = createGalleryIntent();
        try {
            startActivityForResult(intent, REQUEST_SELECT_SCAN_IMAGE);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open image picker", e);
            showToast("无法打开相册");
            // If the picker cannot launch, a toast is shown and live scanning resumes at once.
            resumeCameraScan();
        }
    }

    private Intent createGalleryIntent() {
        // On API 33 and above the system photo picker is preferred when it resolves; otherwise
        // ACTION_PICK over external images is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Intent pickImagesIntent = new Intent(ACTION_PICK_IMAGES);
            pickImagesIntent.setType("image/*");
            if (pickImagesIntent.resolveActivity(mContext.getPackageManager()) != null) {
                return pickImagesIntent;
            }
        }

        Intent getContentIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getContentIntent.setType("image/*");
        return getContentIntent;
    }

    private void decodeScanCodeFromImage(final Uri imageUri) {
        // The activity is captured on the calling thread for use by the decoder and for posting
        // back to the UI thread.
        final Activity activity = activity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String scanResult = null;
                String errorMessage = null;
                try {
                    // Heavy decoding runs on a new thread, so the UI thread never blocks on large
                    // images.
                    bitmap = decodeSampledBitmap(imageUri, MAX_GALLERY_IMAGE_SIZE);
                    if (bitmap != null) {
                        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE,
                                        HmsScan.CODE128_SCAN_TYPE, HmsScan.CODE39_SCAN_TYPE, HmsScan.CODE93_SCAN_TYPE,
                                        HmsScan.EAN13_SCAN_TYPE, HmsScan.EAN8_SCAN_TYPE, HmsScan.ITF14_SCAN_TYPE,
                                        HmsScan.UPCCODE_A_SCAN_TYPE, HmsScan.UPCCODE_E_SCAN_TYPE,
                                        HmsScan.CODABAR_SCAN_TYPE)
                                .create();
                        HmsScan[] result = ScanUtil.decodeWithBitmap(activity, bitmap, options);
                        if (result != null) {
                            for (HmsScan hmsScan : result) {
                                // Takes the first entry with non-empty showResult, the same rule
                                // as findFirstScanResult.
                                if (hmsScan != null && !TextUtils.isEmpty(hmsScan.showResult)) {
                                    scanResult = hmsScan.showResult;
                                    break;
                                }
                            }
                        }
                        if (TextUtils.isEmpty(scanResult)) {
                            errorMessage = "未识别到二维码/条形码";
                        }
                    } else {
                        errorMessage = "无法读取所选图片";
                    }
                } catch (OutOfMemoryError e) {
                    Log.e(TAG, "Gallery image is too large", e);
                    errorMessage = "图片过大，请选择其他图片";
                } catch (Exception e) {
                    Log.e(TAG, "Failed to decode scan code from gallery image", e);
                    errorMessage = "图片识别失败，请重试";
                } finally {
                    // The bitmap is recycled only after the analyzer has finished with it, on
                    // every path.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

                final String finalScanResult = scanResult;
                final String finalErrorMessage = errorMessage;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The session may have been closed or answered while decoding ran, and in
                        // that case the outcome is dropped.
                        if (scanContext == null || remoteView == null || scanResultDelivered) {
                            return;
                        }
                        if (!TextUtils.isEmpty(finalScanResult)) {
                            deliverScanResult(finalScanResult);
                        } else {
                            if (!TextUtils.isEmpty(finalErrorMessage)) {
                                showToast(finalErrorMessage);
                            }
                            // A failed decode shows a toast when there is a message and then
                            // returns to camera scanning.
                            resumeCameraScan();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns null for a null array or when no entry has non-empty text.
     */
    private String findFirstScanResult(HmsScan[] result) {
        if (result == null) {
            return null;
        }
        for (HmsScan hmsScan : result) {
            if (hmsScan != null && !TextUtils.isEmpty(hmsScan.showResult)) {
                return hmsScan.showResult;
            }
        }
        return null;
    }

    /**
     * Works in two passes: the first reads only the dimensions, and the stream is opened again
     * because that pass consumes it.
     */
    private Bitmap decodeSampledBitmap(Uri imageUri, int maxImageSize) throws IOException {
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            inputStream = mContext.getContentResolver().openInputStream(imageUri);
            if (inputStream == null) {
                // A null stream from the resolver yields a null bitmap, which the caller reports
                // as unreadable.
                return null;
            }
            BitmapFactory.decodeStream(inputStream, null, boundsOptions);
        } finally {
            closeStream(inputStream);
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // If the bounds pass failed, outWidth and outHeight are -1, which gives a sample size of
        // 1.
        decodeOptions.inSampleSize = calculateInSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, maxImageSize);
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            inputStream = mContext.getContentResolver().openInputStream(imageUri);
            if (inputStream == null) {
                return null;
            }
            return BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        } finally {
            closeStream(inputStream);
        }
    }

    /**
     * Doubles the factor until the longer side fits; for 4000x3000 with a cap of 2048, 4000>2048
     * gives 2, then 2000 fits, so the result is 2.
     */
    private int calculateInSampleSize(int width, int height, int maxImageSize) {
        int sampleSize = 1;
        int maxSize = Math.max(width, height);
        // A maximum of zero or less skips the loop and returns 1.
        while (maxSize > 0 && maxSize / sampleSize > maxImageSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Close errors are ignored because the stream has already been fully read or abandoned.
     */
    private void closeStream(InputStream inputStream) {
        if (inputStream == null) {
            return;
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    private void resumeCameraScan() {
        // The flag is cleared in every case so the picker can be opened again.
        selectingImage = false;
        // The camera restarts only while a scanner exists and no reply has been sent yet.
        if (remoteView != null && !scanResultDelivered) {
            remoteView.onStart();
            remoteView.onResume();
            remoteView.resumeContinuouslyScan();
        }
    }

    private void deliverScanResult(String scanResult) {
        // The first of a result or a close wins, and an empty text is never delivered.
        if (scanResultDelivered || scanContext == null || TextUtils.isEmpty(scanResult)) {
            return;
        }
        // The flag is set before the callback, so any re-entrant delivery is refused.
        scanResultDelivered = true;
        selectingImage = false;
        JSONObject ret = new JSONObject();
        try {
            ret.put("result", scanResult);
            ret.put("state", true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        scanContext.success(ret);
    }

    private void deliverScanClosed() {
        // Uses the same one-reply guard as deliverScanResult, so closing after a result sends
        // nothing.
        if (scanResultDelivered || scanContext == null) {
            return;
        }
        scanResultDelivered = true;
        selectingImage = false;
        JSONObject ret = new JSONObject();
        try {
            ret.put("state", false);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        scanContext.success(ret);
    }

    private void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a vertical pair with a 50 dp icon as child 0 and a label 5 dp below it; the light
     * button's click handler depends on this child order.
     */
    private ViewGroup createButton(int drawableRes, String text, Context context, float density) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableRes);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (int)(50 * density), (int)(50 * density));
        layout.addView(icon, iconParams);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#dbdbdb"));
        textView.setTextSize(14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int)(5 * density);
        layout.addView(textView, textParams);
        return layout;
    }
}
