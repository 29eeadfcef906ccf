package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the Android host. Creates, starts and resumes AppActivity, lets the
 * main looper run, then pauses and destroys it, with the Android log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class);
        app.create().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        app.pause().stop().destroy();
    }
}
