/*
 * Receives the WeChat SDK's answer to a payment and passes it back to the JavaScript caller held
 * by WxPayApi. Each intent, at creation or later delivery, goes to the shared WeChat API, which
 * calls onResp. onResp turns the pay error code into a JSON object with "r" (success flag) and
 * "mess" (message), sends it to the module context held by WxPayApi, and finishes the activity.
 */
package com.zk.dyerzjx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.icbc.ndf.jft.contants.PayResultVO;
import com.icbc.ndf.jft.jftapplication.PhoneApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zk.wxpay.utils.WxPayApi;

import org.json.JSONObject;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without a WxPayApi instance there is nowhere to route the intent or send a result, so
        // the activity closes at once.
        if (WxPayApi.getInstance()!=null){
            WxPayApi.getInstance().getWxApi().handleIntent(getIntent(), this);
        }else {
            finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery; if no WxPayApi instance
        // exists, the intent is ignored and the activity stays open.
        setIntent(intent);
        if (WxPayApi.getInstance()!=null) {
            WxPayApi.getInstance().getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("TAG", "APP页面微信支付===onResp" + resp.toString());
        Log.i("TAG", "APP页面微信支付===onResp" + resp.getType());
        Log.i("TAG", "APP页面微信支付===onResp" + resp.errCode);
        // Only pay responses are handled; any other response type falls through with no callback.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultVO payResultVO = new PayResultVO();
            payResultVO.payMethod = PhoneApplication.getInstance().payMethod;
            switch (resp.errCode) {
                // Only this branch calls success(); the cancel and ERR_COMM branches both call
                // error() with r false and differ only in mess. Each branch finishes after
                // reporting.
                case BaseResp.ErrCode.ERR_OK://支付成功
                    Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    JSONObject ret1 = new JSONObject();
                    // A failed put is swallowed, so the callback still fires, at worst with fewer
                    // fields.
                    try {
                        ret1.put("r", true);
                        ret1.put("mess", "支付成功");
                    } catch (Exception e) {

                    }
                    WxPayApi.getInstance().getUzModuleContext().success(ret1);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消支付

                    JSONObject ret2 = new JSONObject();
                    try {
                        ret2.put("r", false);
                        ret2.put("mess", "用户取消支付");
                    } catch (Exception e) {

                    }
                    WxPayApi.getInstance().getUzModuleContext().error(ret2);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_COMM://支付失败

                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("r", false);
                        ret.put("mess", "支付失败");
                    } catch (Exception e) {

                    }
                    WxPayApi.getInstance().getUzModuleContext().error(ret);
                    finish();
                    break;

            }
        }
    }

}
