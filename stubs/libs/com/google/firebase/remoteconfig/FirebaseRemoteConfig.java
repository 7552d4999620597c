package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by any
 * registry here). Only the members the app calls. Values are the in-app defaults from the XML
 * resource (a defaultsMap of entry/key/value); there is no config server, so a fetch fails. Only a
 * test's own call (setActivatedValueForTest) puts a fetched value over a default.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are ignored in this stub.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext()
                .getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new IOException("No remote config server"));
    }

    /**
     * Test hook: the value as if an earlier fetch had activated it; it wins over the defaults. Null
     * removes it.
     */
    public void setActivatedValueForTest(String key, String value) {
        activated.put(key, value);
    }

    /**
     * Only the exact text "true" is true in this stub, unlike the library, which also takes "1",
     * "yes", "on" and the like.
     */
    public boolean getBoolean(String key) {
        return "true".equals(getString(key));
    }

    public String getString(String key) {
        String value = activated.get(key) != null ? activated.get(key) : values.get(key);
        return value == null ? "" : value;
    }
}
