/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here. With no renderer, the
 * GL thread's tasks run at once on the caller's thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
