/*
 * Launches the game and passes each lifecycle event and activity result on to the two manager
 * singletons, RemoteManager first and StatsManager second. During onCreate each manager gets
 * onInit with this activity. That gives them the mActivity they later use to hand work to the UI
 * and GL threads.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: starts both managers and hands each activity event on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RemoteManager.Instance().onInit(this);
        StatsManager.Instance().onInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RemoteManager.Instance().onResume();
        StatsManager.Instance().onResume();
    }

    @Override
    protected void onPause() {
        // Managers are told before super here, the reverse of onCreate and onResume, so teardown
        // runs in the opposite order to setup.
        RemoteManager.Instance().onPause();
        StatsManager.Instance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RemoteManager.Instance().onDestroy();
        StatsManager.Instance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RemoteManager.Instance().onActivityResult(requestCode, resultCode, data);
        StatsManager.Instance().onActivityResult(requestCode, resultCode, data);
    }
}
