/* Stand-in for the Facebook SDK's CallbackManager (plain stand-in, no real service): the stand-in login answers at once,
   so no activity result is ever Facebook's. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, while the SDK returns true for its own login results.
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
