/* Stand-in for the Audience Network SDK's AdChoicesView (plain stand-in, no real service): a house ad has no AdChoices
   page, so this is an empty view. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    /**
     * Ignores nativeAd and expandable and draws nothing.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
