/*
 * Measures the text with StaticLayout on every layout pass and sets the largest size that fits,
 * stepping down one pixel at a time.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text size (down from the size it was given, to MIN_SIZE at least)
 * until the text fits inside its bounds.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_SIZE = 8;
    private final float maxSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from XML or the style is kept for good, so each layout starts from it again and
        // text can grow back when the view gets larger.
        maxSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        // MIN_SIZE is in sp; with scaledDensity 2 the floor is 16px. Starting from 20.5px, the
        // loop tries 20.5, 19.5 and so on down to 16.5, then sets 16 without measuring it, so text
        // that still overflows at the floor is left overflowing.
        float min = MIN_SIZE * getResources().getDisplayMetrics().scaledDensity;
        float size = maxSize;
        // A copy, so measuring does not change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        while (size > min) {
            paint.setTextSize(size);
            if (new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getHeight() <= height) {
                break;
            }
            size = Math.max(min, size - 1);
        }
        // Setting the same size again is a no-op, so the relayout this asks for ends here.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
