/*
 * Delivers the "ads_config" string from Firebase Remote Config to native code at most once for
 * each newly activated config. onInit must run first: it sets up the client, loads the XML
 * defaults and starts fetchAndActivate, and that task's success handler calls fetchAdsConfig.
 * jniFetchAdsConfig is the native entry point and posts fetchAdsConfig through runOnUiThread.
 * fetchAdsConfig then hands the string to AdsManager.nativeFetchAdsCallback through runOnGLThread.
 * A native request made before the fetch completes gets the default or previously activated value.
 */
package org.cocos2dx.cpp;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.zg.solitaire.farm.R;

public class RemoteManager extends ManagerHelper {

    private static final String TAG = "RemoteManager";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Set once the string has been sent. Only the fetch handler clears it, and only when
     * fetchAndActivate reports that new values were activated.
     */
    boolean mFetched = false;

    private RemoteManager() {
    }

    public static RemoteManager Instance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static final RemoteManager INSTANCE = new RemoteManager();

        static RemoteManager getInstance() {
            return INSTANCE;
        }
    }

    public static void jniFetchAdsConfig() {
        Instance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Instance().fetchAdsConfig();
            }
        });
    }

    public void fetchAdsConfig() {
        try {
            // Before onInit there is no client, so the call does nothing and leaves mFetched
            // false, which lets a later call still send.
            if (mFirebaseRemoteConfig == null) {
                return;
            }
            if (mFetched) {
                return;
            }
            mFetched = true;
            // Read into a final local so the GL-thread runnable sends exactly the value read here.
            final String adsConfig = mFirebaseRemoteConfig.getString("ads_config");
            onLog(TAG, "fetchAdsConfig::" + adsConfig);

            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdsManager.nativeFetchAdsCallback(adsConfig);
                }
            });
        } catch (Exception e) {
            onLog(TAG, "fetchRemoteConfig Exception");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onLog(TAG, "onActivityResult");
    }

    @Override
    protected void onDestroy() {
        onLog(TAG, "onDestroy");
    }

    @Override
    public void onInit(AppActivity context) {
        super.onInit(context);
        try {
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(36000)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_default);

            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(mActivity,new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(@NonNull Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        // A false result means nothing new was activated, so fetchAdsConfig
                        // returns early if the string was already sent.
                        if (updated) {
                            mFetched = false;
                        }
                        fetchAdsConfig();
                        onLog(TAG, "Fetch Success::" + updated + "mFetched:" + mFetched);
                    } else {
                        onLog(TAG, "Fetch Failed");
                    }
                }
            });
        }catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        onLog(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        onLog(TAG, "onResume");
    }
}
