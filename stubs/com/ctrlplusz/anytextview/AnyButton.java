/* Stand-in for AnyTextView's AnyButton (library not served here; not the real library): a plain Button. */
package com.ctrlplusz.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AnyButton extends Button {
    /**
     * The typeface attribute is ignored here, unlike in the library.
     */
    public AnyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
