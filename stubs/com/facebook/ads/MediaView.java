/* Stand-in for the Audience Network SDK's MediaView (plain stand-in, no real service): an ImageView that shows the house
   ad's picture (the app's icon). */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MediaView extends ImageView {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Shows the app's launcher icon rather than the ad's media.
        setImageResource(nativeAd.context.getApplicationInfo().icon);
    }
}
