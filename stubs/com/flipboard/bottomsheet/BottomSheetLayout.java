/* Stand-in for Flipboard's BottomSheetLayout (library not served here; not the real library): the code
 * only binds it as a container, so it is a plain FrameLayout. */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
