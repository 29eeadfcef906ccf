/*
 * Checks that creating AppActivity hands it to both manager singletons and that a pause reaches
 * each of them, read back from the Android log that Robolectric captures.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * Gathers the message text of every captured log line under one tag, in order; the other
     * manager tests import it.
     */
    static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startInitsBothManagersAndHandsEventsOn() {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create();
        assertSame(app.get(), RemoteManager.Instance().mActivity);
        assertSame(app.get(), StatsManager.Instance().mActivity);

        app.start().resume().pause();
        // Each manager is expected to log onPause under its own tag, whether that tag is written
        // out or read from a TAG constant.
        assertTrue(messages("RemoteManager").contains("onPause"));
        assertTrue(messages(StatsManager.TAG).contains("onPause"));
    }
}
