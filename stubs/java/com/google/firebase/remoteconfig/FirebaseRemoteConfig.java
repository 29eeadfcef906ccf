/*
 * Stand-in for Firebase Remote Config: its SDK is not served and its server can't be had here.
 * The server's values are SERVER_VALUES, a map that only a test or a run fills; left empty, a
 * fetch brings nothing new. Defaults are read for real from the app's XML resource. The settings'
 * minimum fetch interval is taken but not enforced: every fetch reaches the server's values.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** The values the server holds. */
    public static final Map<String, String> SERVER_VALUES = new HashMap<>();

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads a defaults map: entries of a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser =
                     ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Activates the server's values; true when they differ from the active ones. */
    public Task<Boolean> fetchAndActivate() {
        boolean updated = !SERVER_VALUES.equals(active);
        if (updated) {
            active.clear();
            active.putAll(SERVER_VALUES);
        }
        return Tasks.forResult(updated);
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.getOrDefault(key, "");
    }
}
