/*
 * Logs any object at error level, under the tag Abook unless a tag is given; a null message prints
 * as null.
 */
package vn.belvivo.com.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Abook";

    public static void e(Object message) {
        e(TAG, message);
    }

    public static void e(String tag, Object message) {
        Log.e(tag, String.valueOf(message));
    }
}
