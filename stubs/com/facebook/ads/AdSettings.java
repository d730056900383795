/* Stand-in for the Audience Network SDK's AdSettings (plain stand-in, no real service): test devices only matter to the
   real ad server, so this logs them. */
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.d("AdSettings", "test device " + deviceIdHash);
    }
}
