/*
 * Singleton holding reader display settings in its own preferences file, apart from
 * AbookPreferences. setBackground stores the new value. On the change into background 3 it first
 * saves the previous background through AbookPreferences.
 */
package vn.belvivo.com.config;

import android.content.Context;
import android.content.SharedPreferences;

import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.commons.AbookPreferences;

/**
 * Reader settings. Background 0-1 is day, 2-3 night; 3 is the night-mode toggle, and switching to
 * it records the background in use before, so the toggle can restore it.
 */
public class Config {
    private static final Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    /** Looked up on each use, so the values follow the running application's context. */
    private SharedPreferences prefs() {
        return AbooksApplication.appContext.getSharedPreferences("abook_config", Context.MODE_PRIVATE);
    }

    public int getBackground() {
        return prefs().getInt("background", 0);
    }

    public void setBackground(int background) {
        int before = getBackground();
        // Checking before stops a repeated set to 3 from overwriting the saved value with 3: the
        // sequence 1, 3, 3 still leaves 1 as the background before.
        if (background == 3 && before != 3) {
            AbookPreferences.getInstance().setBackgroundBefore(before);
        }
        prefs().edit().putInt("background", background).apply();
    }
}
