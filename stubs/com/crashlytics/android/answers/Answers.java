/* Stand-in for Crashlytics Answers (plain stand-in, no real service): custom events are only logged. */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * Only logs the event, while real Answers uploads it.
     */
    public void logCustom(CustomEvent event) {
        Log.d("Answers", event.eventName + " " + event.attributes);
    }
}
