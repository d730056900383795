/* Stand-in for Fabric (plain stand-in, no real service): there is no Fabric service here, so starting kits only logs. */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Nothing is returned here, while Fabric's with returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "start " + kit.getClass().getSimpleName());
        }
    }
}
