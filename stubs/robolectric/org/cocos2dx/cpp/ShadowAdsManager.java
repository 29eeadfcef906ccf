/*
 * Stand-in for the native game, which is not rebuilt here: under Robolectric, this shadow takes
 * AdsManager's native callback and writes the config it receives to the Android log under the
 * tag "AdsManager".
 */
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdsManager.class)
public class ShadowAdsManager {

    @Implementation
    protected static void nativeFetchAdsCallback(String adsConfig) {
        Log.i("AdsManager", "nativeFetchAdsCallback::" + adsConfig);
    }
}
