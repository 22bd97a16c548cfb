/*
 * Gives page script a startPay method that parses a JSON string of WeChat pay fields and passes
 * them, with the caller's module context, to the WxPayApi singleton. If parsing or that call
 * throws, the script gets an error object instead.
 */
package com.zk.wxpay;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zk.wxpay.utils.WxPayApi;

import org.json.JSONObject;

public class WxAPIModule extends UZModule {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    private UZModuleContext jsCallback;
    /**
     * request code
     */
    static final int ACTIVITY_REQUEST_CODE_A = 100;

    public WxAPIModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_startPay(final UZModuleContext moduleContext) {
        // The outcome reaches the script through moduleContext, either from the catch in payToWx
        // or later from WxPayApi.
        String params = moduleContext.optString("params");
        payToWx(params, moduleContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void payToWx(String params, final UZModuleContext jsParam) {
        System.out.println("支付参数 ：" + params);

        try {
            // A params value that is not a JSON object throws here and lands in the catch; a
            // missing field does not throw, since optString gives an empty string.
            JSONObject payParams = new JSONObject(params);

            String appId = payParams.optString("appId");
            String partnerId = payParams.optString("partnerId");
            String prepayId = payParams.optString("prepayId");
            String nonceStr = payParams.optString("nonceStr");
            String timeStamp = payParams.optString("timeStamp");
            String sign = payParams.optString("sign");

            // This must run before getInstance, which returns null until the first init.
            WxPayApi.init(mContext, appId, jsParam);
            WxPayApi.getInstance().doPay(appId, partnerId, prepayId, nonceStr, timeStamp, sign);
        } catch (Exception e) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("r", false);
                ret.put("mess", "解析异常：" + e.getMessage());
            } catch (Exception e1) {
            }
            // The error object has the same shape WxPayApi sends, with r set to false and mess
            // holding the exception text.
            jsParam.error(ret);
        }

    }
}
