/* Stand-in for AnyTextView's AnyEditTextView (library not served here; not the real library): a plain EditText. */
package com.ctrlplusz.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AnyEditTextView extends EditText {
    public AnyEditTextView(Context context) {
        super(context);
    }

    /**
     * The typeface attribute is ignored, while the library loads that font.
     */
    public AnyEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnyEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
