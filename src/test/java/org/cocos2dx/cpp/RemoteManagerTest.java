/*
 * Drives AppActivity through startup and checks which ads config reaches the native callback,
 * which ShadowAdsManager logs as nativeFetchAdsCallback:: plus the config. It covers the default
 * value, a server value, a changed value on a later start, and the native side asking again with
 * mFetched set or cleared.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.AppActivityTest.messages;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteManagerTest {

    private static final String DEFAULT = "nativeFetchAdsCallback::{}";
    private static final String BANNER = "nativeFetchAdsCallback::{\"banner\":1}";

    @Before
    public void resetServerAndSentFlag() {
        // Clearing the server map and fetching again empties the stub's active values, and
        // resetting mFetched on the shared RemoteManager keeps one test's sent state out of the
        // next.
        FirebaseRemoteConfig.SERVER_VALUES.clear();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        RemoteManager.Instance().mFetched = false;
    }

    private static void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Runs the tasks posted to the main looper, so the callback has been made before the log
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSendsTheDefaultOnce() {
        start();
        assertEquals(List.of(DEFAULT), messages("AdsManager"));
    }

    @Test
    public void startSendsTheServerValue() {
        FirebaseRemoteConfig.SERVER_VALUES.put("ads_config", "{\"banner\":1}");
        start();
        assertEquals(List.of(BANNER), messages("AdsManager"));
    }

    @Test
    public void laterStartWithChangedValuesSendsAgain() {
        start();
        FirebaseRemoteConfig.SERVER_VALUES.put("ads_config", "{\"banner\":1}");
        start();
        assertEquals(List.of(DEFAULT, BANNER), messages("AdsManager"));
    }

    @Test
    public void nativeAskStaysSilentWhileValuesAreUnchanged() {
        start();
        // After startup mFetched is set, so this native ask is expected to send nothing while the
        // values stay unchanged.
        RemoteManager.jniFetchAdsConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DEFAULT), messages("AdsManager"));
    }

    @Test
    public void nativeAskSendsTheCurrentValueOnceTheFlagIsCleared() {
        start();
        RemoteManager.Instance().mFetched = false;
        RemoteManager.jniFetchAdsConfig();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(DEFAULT, DEFAULT), messages("AdsManager"));
    }
}
