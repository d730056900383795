/*
 * Rebuilds a circular clip path whenever the view's size changes and applies it around ImageView's
 * own drawing.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to the largest centred circle. The drawable is drawn by
 * ImageView itself, so any drawable works, including Glide's cross-fading TransitionDrawable.
 */
public class CircleImageView extends ImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the XML is read, so any scaleType given in a layout is replaced.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int pw = w - getPaddingLeft() - getPaddingRight();
        int ph = h - getPaddingTop() - getPaddingBottom();
        circle.reset();
        // For example, a 100×80 view with 10px padding leaves 80×60, giving centre (50, 40) and
        // radius 30.
        circle.addCircle(getPaddingLeft() + pw / 2f, getPaddingTop() + ph / 2f, Math.min(pw, ph) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        // Restoring drops the clip, so what View draws after onDraw, such as the foreground, is
        // not clipped.
        canvas.restoreToCount(save);
    }
}
