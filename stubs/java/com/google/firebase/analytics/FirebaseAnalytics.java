/*
 * Stand-in for Firebase Analytics, an analytics service that is not rebuilt here: each event is
 * written to the Android log under the tag "FirebaseAnalytics" as its name and its parameters,
 * sorted by key, e.g. "game_easy {z_attr=a, z_name=lvl_1}".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (String key : params.keySet()) {
            sorted.put(key, params.get(key));
        }
        Log.i("FirebaseAnalytics", name + " " + sorted);
    }
}
