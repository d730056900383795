/* Stand-in for AnyTextView's AnyTextView (library not served here; not the real library): a plain TextView. */
package com.ctrlplusz.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnyTextView extends TextView {
    public AnyTextView(Context context) {
        super(context);
    }

    /**
     * Ignores the typeface attribute that the library applies.
     */
    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
