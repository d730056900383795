/* Stand-in for the Parse SDK's ParseInstallation (plain stand-in, no real service): keeps the installation's fields;
   a save logs them and reports success on the main thread. */
package com.parse;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ParseInstallation {
    private static final ParseInstallation current = new ParseInstallation();
    private final Map<String, Object> fields = new HashMap<>();

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public void saveInBackground(final SaveCallback callback) {
        Log.d("Parse", "save installation " + fields);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Here the save always succeeds with a null error, as nothing is sent; Parse
                // passes a ParseException when the save fails.
                callback.done(null);
            }
        });
    }
}
