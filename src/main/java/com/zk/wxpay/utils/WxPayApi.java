/*
 * Holds one process-wide WeChat API client and the module context of the latest pay call. doPay
 * builds a PayReq from the order fields and sends it to WeChat. init creates and registers the
 * client on first use and must come before getInstance. getWxApi and getUzModuleContext expose the
 * client and the pending context.
 */
package com.zk.wxpay.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

public class WxPayApi {

    private static WxPayApi mWXPay;
    private IWXAPI mWXApi;
    private String appid;
    private String mPayParam;
    private UZModuleContext uzModuleContext;

    /**
     * The constructor is private, so instances come only from init; registerApp ties the client to
     * the app id before any request is sent.
     */
    private WxPayApi(Context context, String appId, UZModuleContext moduleContext) {
        mWXApi = WXAPIFactory.createWXAPI(context, appId);
        //微信注册APP_ID
        mWXApi.registerApp(appId);
        appid = appId;
        uzModuleContext = moduleContext;
    }

    public static void init(Context context, String appId, UZModuleContext moduleContext) {
        // Only the first call builds the instance and keeps its appId; each call hands on its module context.
        if (mWXPay == null) {
            mWXPay = new WxPayApi(context, appId, moduleContext);
        }
        mWXPay.uzModuleContext = moduleContext;
    }

    public static WxPayApi getInstance() {
        return mWXPay;
    }

    public IWXAPI getWxApi(){
        return mWXApi;
    }

    public UZModuleContext getUzModuleContext() {
        return uzModuleContext;
    }

    //发起微信支付请求
    public void doPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        // This fixed value fills the package field of an app pay request. The other fields are
        // copied as given, so the sign supplied by the caller must match them.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        // The pay result comes back through WXPayEntryActivity; a request WeChat refuses is answered here.
        if (!mWXApi.sendReq(request)) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("r", false);
                ret.put("mess", "调起微信支付失败");
            } catch (Exception e) {
            }
            // The error goes to the context saved by the latest init, so it reaches the most
            // recent caller of startPay.
            uzModuleContext.error(ret);
        }
    }
}
