/*
 * Checks that `AppConfigModule` reads the owner and publisher from the app's configuration, both
 * through its sync script methods and through the static `getAppConfigValue`, and that an unknown
 * key yields an empty string rather than null.
 */
package com.zk.base;

import static org.junit.Assert.assertEquals;

import com.zk.example.TestEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigModuleTest {

    @Test
    public void ownerAndPublisherComeFromConfig() throws Exception {
        TestEngine engine = new TestEngine();
        AppConfigModule module = new AppConfigModule(engine.launcherUI.getWebView());
        // The `_sync` methods hand back their value as the return value, so the test compares its
        // `toString` instead of a callback answer.
        assertEquals("示例科技有限公司", module.jsmethod_getAppOwner_sync(engine.call("{}")).toString());
        assertEquals("示例网络有限公司", module.jsmethod_getAppPublisher_sync(engine.call("{}")).toString());
    }

    @Test
    public void missingConfigParamFillsEmpty() {
        TestEngine engine = new TestEngine();
        assertEquals("示例科技有限公司", AppConfigModule.getAppConfigValue(engine.launcherUI, "appOwner"));
        // An unknown key must give "", not null.
        assertEquals("", AppConfigModule.getAppConfigValue(engine.launcherUI, "appMissing"));
    }
}
