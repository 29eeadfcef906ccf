package org.cocos2dx.cpp;

import android.content.Intent;
import android.util.Log;

/**
 * Base of the managers: holds the activity that onInit gives and hands work on to its threads.
 * AppActivity passes each activity event on to the overridable methods below.
 */
public class ManagerHelper {

    protected AppActivity mActivity;

    public void onInit(AppActivity context) {
        mActivity = context;
    }

    public void onLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Does nothing until onInit has given the activity.
     */
    public void runOnUiThread(Runnable runnable) {
        if (mActivity != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    public void runOnGLThread(Runnable runnable) {
        mActivity.runOnGLThread(runnable);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onDestroy() {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }
}
