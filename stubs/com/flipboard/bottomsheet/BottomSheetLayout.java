/* Stand-in for Flipboard's BottomSheetLayout (library not served here; not the real library): a FrameLayout
 * over the screen's content; showWithSheetView lays a sheet along its bottom edge until dismissSheet. */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheet;

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWithSheetView(View view) {
        dismissSheet();
        sheet = view;
        // Shown at once, with no animation, dim backdrop or tap-to-dismiss, unlike Flipboard's
        // library.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public boolean isSheetShowing() {
        return sheet != null;
    }

    public void dismissSheet() {
        removeView(sheet);
        sheet = null;
    }
}
