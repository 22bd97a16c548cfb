/*
 * Lets the JavaScript layer start a WeChat payment. It parses a JSON string of order fields issued
 * by the server, builds a PayReq, and hands it to the WeChat app. The caller's context is stored
 * through WxPayApi.init before sending, so WXPayEntryActivity can report the final outcome to it.
 * This module itself reports only failures: a launch that is refused or a parse error.
 */
package com.zk.icbc;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zk.wxpay.utils.WxPayApi;

import org.json.JSONObject;

/**
 * 微信支付的东西
 */
public class WxAPIModule extends UZModule {


    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created and registered on the first payment, then reused for later calls on this module
     * instance.
     */
    private IWXAPI api;

    private UZModuleContext jsCallback;

    public WxAPIModule(UZWebView webView) {
        super(webView);
    }

    /*
        微信支付
        params:         后台接口返回的参数（json格式字符串）
     */
    public void jsmethod_startPay(UZModuleContext moduleContext) {
        // If the "params" key is missing, optString yields an empty string, which the JSON parse
        // rejects, so the catch branch reports it.
        this.payToWx(moduleContext.optString("params"), moduleContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 微信支付
     */
    private void payToWx(String params, final UZModuleContext moduleContext) {
        try {
            JSONObject object = new JSONObject(params);
            // Missing keys become empty strings rather than errors, so an incomplete order is
            // still sent to WeChat.
            String appId = object.optString("appId");
            String partnerId = object.optString("partnerId");
            String prepayId = object.optString("prepayId");
            String nonceStr = object.optString("nonceStr");
            String timeStamp = object.optString("timeStamp");
            String sign = object.optString("sign");

            // WXPayEntryActivity answers this call through the shared pay API.
            WxPayApi.init(mContext, APP_ID, moduleContext);
            // The SDK handle is created with the module's APP_ID, not the appId read from params.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
                api.registerApp(APP_ID);
            }
            PayReq payReq = new PayReq();
            payReq.appId = appId;
            payReq.partnerId = partnerId;
            payReq.prepayId = prepayId;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;

            // A false return means WeChat could not be launched, so the caller gets an error now;
            // on true, the outcome arrives later through WXPayEntryActivity.
            if (!api.sendReq(payReq)) {
                JSONObject ret = new JSONObject();
                ret.put("r", false);
                ret.put("mess", "调起微信支付失败");
                moduleContext.error(ret);
            }
        } catch (final Exception e) {
            // The toast is posted to the UI thread. The same message then goes back through
            // error() with r false.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "解析异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            JSONObject ret = new JSONObject();
            try {
                ret.put("r", false);
                ret.put("mess", "解析异常：" + e.getMessage());
            } catch (Exception e1) {
            }
            moduleContext.error(ret);
        }
    }

    static final int ACTIVITY_REQUEST_CODE_A = 100;
}
