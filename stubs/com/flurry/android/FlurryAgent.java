/* Stand-in for the Flurry SDK's FlurryAgent (plain stand-in, no real service): events are only logged. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void logEvent(String eventId) {
        Log.d("FlurryAgent", eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.d("FlurryAgent", eventId + " " + parameters);
    }

    public static class Builder {
        /**
         * No session starts; the key is only logged.
         */
        public void build(Context context, String apiKey) {
            Log.d("FlurryAgent", "init " + apiKey);
        }
    }
}
