/*
 * Fixes a RelativeLayout to a width-to-height ratio set in XML and computes one side from the
 * measured size of the other before normal measurement runs. With a missing or non-positive ratio,
 * the RelativeLayout measures as usual.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import vn.belvivo.com.R;

public class RelativeLayoutRatio extends RelativeLayout {
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    /**
     * The -1 attribute defaults, and the 0 left by the one-argument constructor, both fail the
     * positive check and turn ratio sizing off.
     */
    private float ratioWidth, ratioHeight;
    /**
     * Attribute value 0 means the width is known; any other value means the height is known.
     */
    private int datum;

    public RelativeLayoutRatio(Context context) {
        super(context);
    }

    public RelativeLayoutRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
    }

    public RelativeLayoutRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RelativeLayoutRatio);
        ratioWidth = typedArray.getFloat(R.styleable.RelativeLayoutRatio_rLRatio_width, -1);
        ratioHeight = typedArray.getFloat(R.styleable.RelativeLayoutRatio_rLRatio_height, -1);
        datum = typedArray.getInt(R.styleable.RelativeLayoutRatio_rLRatio_datum, WIDTH);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Derive one dimension from the other (the datum) using the ratio
            int w, h;
            if (datum == WIDTH) {
                w = MeasureSpec.getSize(widthMeasureSpec);
                // Example: a width of 720 with ratio 1:1 gives (720 / 1) * 1 = 720, a square; the
                // float result is truncated toward zero.
                h = (int) ((w / ratioWidth) * ratioHeight);
            } else {
                h = MeasureSpec.getSize(heightMeasureSpec);
                w = (int) ((h / ratioHeight) * ratioWidth);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            // Both specs become EXACTLY, so the children are laid out inside the derived size
            // whatever mode the parent passed; a zero spec size makes both sides 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
