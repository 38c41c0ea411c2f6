// Stand-in for the OneSignal push SDK, which the package registry used by this build does not
// serve: the device's tags, kept in memory. Nothing is sent anywhere.
package com.onesignal;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    private static final Map<String, String> tags = new LinkedHashMap<>();

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    /** Drops the tags: each test runs as a fresh install. */
    public static synchronized void reset() {
        tags.clear();
    }

    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    public static synchronized void deleteTag(String key) {
        tags.remove(key);
    }

    /**
     * Answers with the tags as they are now, as a JSONObject of key to value, on the main thread.
     */
    public static synchronized void getTags(final OSGetTagsHandler handler) {
        final JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.tagsAvailable(json);
            }
        });
    }
}
