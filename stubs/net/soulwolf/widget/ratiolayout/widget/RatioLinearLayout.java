/* Stand-in for ratiolayout's RatioLinearLayout (library not served here; not the real library): the code
 * only binds it and toggles its visibility, so it is a plain LinearLayout. */
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RatioLinearLayout extends LinearLayout {
    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
