package org.cocos2dx.cpp;

/**
 * Bridge to the native game's ads code.
 */
public class AdsManager {

    /**
     * Implemented by the native game; receives the "ads_config" remote value.
     */
    public static native void nativeFetchAdsCallback(String adsConfig);
}
