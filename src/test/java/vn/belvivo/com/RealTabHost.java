package vn.belvivo.com;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code: Robolectric's default shadow of it adds no tab views to the bar, so none could be tapped. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for its tab specs, whose indicator views the default shadow only records. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
