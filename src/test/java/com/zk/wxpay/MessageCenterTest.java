/*
 * `MessageCenter` holds at most one listener per key, in static state: a second
 * `addMessageListener` replaces the first. A message sent to a key with no listener is dropped,
 * and after `removeMessageListener` nothing more is delivered.
 */
package com.zk.wxpay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterTest {

    @Test
    public void oneCallbackAKeyUntilRemoved() {
        List<String> got = new ArrayList<>();
        MessageCenter.addMessageListener("pay", value -> got.add("first " + value));
        MessageCenter.addMessageListener("pay", value -> got.add("second " + value));
        MessageCenter.sendMessage("pay", "ok");
        MessageCenter.sendMessage("other", "lost");
        MessageCenter.removeMessageListener("pay");
        MessageCenter.sendMessage("pay", "late");
        // Only "second ok" arrives, so neither the replaced listener nor the dropped and late
        // messages reached anything.
        assertEquals(List.of("second ok"), got);
    }
}
