package com.zk.icbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zk.example.TestEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IcbcPayTest {

    private final TestEngine engine = new TestEngine();
    private final WxAPIModule module = new WxAPIModule(engine.launcherUI.getWebView());

    private void startPay(String params) throws Exception {
        module.jsmethod_startPay(engine.call(new JSONObject().put("params", params).toString()));
    }

    @Test
    public void registersOnceAndSendsEachPayment() throws Exception {
        ShadowLog.clear();
        startPay("{\"appId\":\"wx1\",\"prepayId\":\"pp1\",\"sign\":\"s1\"}");
        startPay("{\"appId\":\"wx1\",\"prepayId\":\"pp2\",\"sign\":\"s2\"}");
        List<String> calls = new ArrayList<>();
        for (String line : TestEngine.wechatSdkLog()) {
            calls.add(line.split(" ")[0]);
        }
        assertEquals(List.of("<init>,", "register", "sendReq", "sendReq"), calls);
        assertTrue(engine.answers.isEmpty());
    }

    @Test
    public void malformedParamsShowParseErrorToast() throws Exception {
        startPay("not json");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("解析异常："));
    }
}
