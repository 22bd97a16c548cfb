/*
 * Tests the `com.zk.wxpay` `WxAPIModule.startPay` together with `WXPayEntryActivity`. `startPay`
 * parses the "params" string, records the call's context in the `WxPayApi` singleton and sends the
 * request; the WeChat SDK refuses it because no WeChat app is present. The result activity passes
 * its intent to the SDK, maps the response code to an answer on the most recently recorded
 * context, and finishes. Parse failures answer an error directly.
 */
package com.zk.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.zk.dyerzjx.wxapi.WXPayEntryActivity;
import com.zk.example.TestEngine;
import com.zk.wxpay.utils.WxPayApi;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * A complete set of pay fields. The values are placeholders the SDK accepts for sending.
     */
    private static final String PARAMS = "{\"appId\":\"wx1\",\"partnerId\":\"p1\",\"prepayId\":\"pp1\","
            + "\"nonceStr\":\"n1\",\"timeStamp\":\"1700000000\",\"sign\":\"s1\"}";
    private static final String REFUSED = "err {\"r\":false,\"mess\":\"调起微信支付失败\"}";

    private final TestEngine engine = new TestEngine();

    private static UZModuleContext payCall(TestEngine engine, String params) throws Exception {
        return engine.call(new JSONObject().put("params", params).toString());
    }

    private String answer(int errCode) throws Exception {
        // Clears the log so that index 0 is the page's own first SDK call, which must be
        // `handleIntent` during creation.
        ShadowLog.clear();
        WXPayEntryActivity page = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        assertTrue(TestEngine.wechatSdkLog().get(0).startsWith("handleIntent"));
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        page.onResp(resp);
        assertTrue(page.isFinishing());
        // Removing the returned answer leaves `engine.answers` holding only earlier answers for
        // the next check. Null means the page answered nothing here.
        return engine.answers.isEmpty() ? null : engine.answers.remove(engine.answers.size() - 1);
    }

    @Test
    public void startPaySendsPayRequestAndAnswersWhenWeChatRefusesIt() throws Exception {
        ShadowLog.clear();
        UZModuleContext call = payCall(engine, PARAMS);
        new WxAPIModule(engine.launcherUI.getWebView()).jsmethod_startPay(call);
        assertEquals(List.of(REFUSED), engine.answers);
        // The singleton must now hold exactly this call's context.
        assertEquals(call, WxPayApi.getInstance().getUzModuleContext());
        // The last SDK line is "sendReq", so the request was sent before the refusal.
        assertTrue(TestEngine.wechatSdkLog().get(TestEngine.wechatSdkLog().size() - 1).startsWith("sendReq"));
    }

    @Test
    public void malformedParamsAnswerParseError() throws Exception {
        // "{appId" is not valid JSON, so the call answers r false with a message starting "解析异常：".
        new WxAPIModule(engine.launcherUI.getWebView()).jsmethod_startPay(payCall(engine, "{appId"));
        JSONObject err = new JSONObject(engine.answers.get(0).substring("err ".length()));
        assertEquals(false, err.get("r"));
        assertTrue(err.getString("mess").startsWith("解析异常："));
    }

    @Test
    public void payAnswersReachTheLatestPayingCall() throws Exception {
        WxAPIModule module = new WxAPIModule(engine.launcherUI.getWebView());
        TestEngine first = new TestEngine();
        module.jsmethod_startPay(payCall(first, PARAMS));
        // Two calls from different engines. Only the later one is kept, so every pay result below
        // answers `engine`.
        module.jsmethod_startPay(payCall(engine, PARAMS));

        assertEquals("err {\"r\":false,\"mess\":\"用户取消支付\"}", answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("err {\"r\":false,\"mess\":\"支付失败\"}", answer(BaseResp.ErrCode.ERR_COMM));
        assertEquals("ret {\"r\":true,\"mess\":\"支付成功\"}", answer(BaseResp.ErrCode.ERR_OK));
        // A successful payment also shows a toast.
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The first call saw only its own refusal; none of the pay results reached it.
        assertEquals(List.of(REFUSED), first.answers);
    }
}
