/*
 * Tests the `com.zk.icbc` `WxAPIModule.startPay`. Payment parameters travel as a JSON string under
 * "params". With no WeChat app present, the SDK refuses each request and the module answers
 * `REFUSED`. The tests check that registration happens only on the first call, that the pay-result
 * activity answers the latest call, and that unparsable params raise a toast rather than an
 * answer.
 */
package com.zk.icbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zk.dyerzjx.wxapi.WXPayEntryActivity;
import com.zk.example.TestEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IcbcPayTest {

    /**
     * Expected answer whenever the WeChat SDK refuses to send a request.
     */
    private static final String REFUSED = "err {\"r\":false,\"mess\":\"调起微信支付失败\"}";

    private final TestEngine engine = new TestEngine();
    private final WxAPIModule module = new WxAPIModule(engine.launcherUI.getWebView());

    private void startPay(String params) throws Exception {
        // The params are embedded as a string value, not as a nested object.
        module.jsmethod_startPay(engine.call(new JSONObject().put("params", params).toString()));
    }

    @Test
    public void registersOnceAndSendsEachPaymentAnsweringRefusals() throws Exception {
        startPay("{\"appId\":\"wx1\",\"prepayId\":\"pp1\",\"sign\":\"s1\"}");
        // Clearing after the first call leaves only the second call's SDK lines. A lone "sendReq"
        // then shows the second call did not register again.
        ShadowLog.clear();
        startPay("{\"appId\":\"wx1\",\"prepayId\":\"pp2\",\"sign\":\"s2\"}");
        List<String> calls = new ArrayList<>();
        for (String line : TestEngine.wechatSdkLog()) {
            // The first word of each SDK log line is the SDK method that logged it.
            calls.add(line.split(" ")[0]);
        }
        assertEquals(List.of("sendReq"), calls);
        assertEquals(List.of(REFUSED, REFUSED), engine.answers);
    }

    @Test
    public void payResultPageAnswersThisCall() throws Exception {
        startPay("{\"appId\":\"wx1\",\"prepayId\":\"pp1\",\"sign\":\"s1\"}");
        // Drops the refusal so that only the answer from the result page remains.
        engine.answers.clear();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The result page is built separately and handed a cancel response. It must route the
        // answer back to the call made by `startPay`.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals(List.of("err {\"r\":false,\"mess\":\"用户取消支付\"}"), engine.answers);
    }

    @Test
    public void malformedParamsShowParseErrorToast() throws Exception {
        startPay("not json");
        // The toast is posted, so the looper must idle first; otherwise `getTextOfLatestToast`
        // returns null and the test fails.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("解析异常："));
    }
}
