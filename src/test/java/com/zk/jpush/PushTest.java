/*
 * Tests `JPushModule`'s push calls on a fresh engine per test. The registration ID is empty before
 * `init` and stable after it. An alias is echoed back. `stopPush` and `resumePush` switch
 * `JPushInterface`'s stopped state without answering. An `HwConfig` JSON string passed to `init`
 * sets up `AGConnectInstance`, while `init` without it leaves that instance null.
 */
package com.zk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.agconnect.AGConnectInstance;
import com.zk.example.TestEngine;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final TestEngine engine = new TestEngine();
    private final JPushModule module = new JPushModule(engine.launcherUI.getWebView());

    @Test
    public void initRegistersAndPushCallsKeepState() throws Exception {
        module.jsmethod_getRegistrationID(engine.call("{}"));
        module.jsmethod_init(engine.call("{}"));
        module.jsmethod_getRegistrationID(engine.call("{}"));
        module.jsmethod_getRegistrationID(engine.call("{}"));
        module.jsmethod_setAlias(engine.call("{\"alias\":\"u1\"}"));

        // Before `init`, the answer is r false with an empty id.
        assertEquals("ret {\"r\":false,\"id\":\"\"}", engine.answers.get(0));
        assertEquals("ret {\"status\":true}", engine.answers.get(1));
        // `substring(4)` strips the "ret " prefix.
        String id = new JSONObject(engine.answers.get(2).substring(4)).getString("id");
        assertFalse(id.isEmpty());
        // A repeated request must answer exactly the same id.
        assertEquals(engine.answers.get(2), engine.answers.get(3));
        assertEquals("ret {\"alias\":\"u1\"}", engine.answers.get(4));

        module.jsmethod_stopPush(engine.call("{}"));
        assertTrue(JPushInterface.isPushStopped(engine.launcherUI));
        module.jsmethod_resumePush(engine.call("{}"));
        assertFalse(JPushInterface.isPushStopped(engine.launcherUI));
        // Stopping and resuming add no answers, so the count stays at the five from above.
        assertEquals(5, engine.answers.size());
    }

    @Test
    public void initWithHwConfigInitializesAgConnect() throws Exception {
        module.jsmethod_init(engine.call("{}"));
        assertNull(AGConnectInstance.getInstance());
        // `HwConfig` is a JSON string. After `init`, its values are readable by path, so
        // client.app_id answers "10086" at "client/app_id".
        String hwConfig = new JSONObject().put("client", new JSONObject().put("app_id", "10086")).toString();
        module.jsmethod_init(engine.call(new JSONObject().put("HwConfig", hwConfig).toString()));
        assertEquals("10086", AGConnectInstance.getInstance().getString("client/app_id"));
    }
}
