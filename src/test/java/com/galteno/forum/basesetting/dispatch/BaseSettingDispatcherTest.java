/*
 * Checks that BaseSettingDispatcher notifies only the most recently added listener, and goes back
 * to the earlier listener once the latest one is removed.
 */
package com.galteno.forum.basesetting.dispatch;

import static org.junit.Assert.assertEquals;

import com.galteno.forum.basesetting.BaseSettingListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseSettingDispatcherTest {

    @Test
    public void latestListenerAloneIsNotifiedUntilRemoved() {
        final List<String> calls = new ArrayList<>();
        BaseSettingListener first = isSucceed -> calls.add("first " + isSucceed);
        BaseSettingListener second = isSucceed -> calls.add("second " + isSucceed);
        BaseSettingDispatcher dispatcher = new BaseSettingDispatcher();
        dispatcher.addListener(first);
        dispatcher.addListener(second);

        dispatcher.setSucceed(true);
        dispatcher.removeListener(second);
        dispatcher.setSucceed(false);

        // Trace: setSucceed(true) reaches only the second listener, and after its removal
        // setSucceed(false) reaches only the first, giving two entries in that order.
        assertEquals("[second true, first false]", calls.toString());
    }
}
