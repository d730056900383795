/*
 * Sizes a FrameLayout to a width-to-height ratio read from XML attributes and derives one side
 * from the measured size of the other. When either ratio is missing or not positive, the layout
 * measures as a plain FrameLayout.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import vn.belvivo.com.R;

public class FrameLayoutRatio extends FrameLayout {
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    /**
     * Both fields default to -1 from the attributes and stay 0 with the one-argument constructor,
     * and either way ratio sizing is off.
     */
    private float ratioWidth, ratioHeight;
    /**
     * Any value other than WIDTH (0) makes the height the known side.
     */
    private int datum;

    public FrameLayoutRatio(Context context) {
        super(context);
    }

    public FrameLayoutRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
    }

    public FrameLayoutRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FrameLayoutRatio);
        ratioWidth = typedArray.getFloat(R.styleable.FrameLayoutRatio_ratio_width, -1);
        ratioHeight = typedArray.getFloat(R.styleable.FrameLayoutRatio_ratio_height, -1);
        datum = typedArray.getInt(R.styleable.FrameLayoutRatio_datum, WIDTH);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Derive one dimension from the other (the datum) using the ratio
            int w, h;
            if (datum == WIDTH) {
                w = MeasureSpec.getSize(widthMeasureSpec);
                // Example: a width of 1080 with ratio 16:9 gives (1080 / 16) * 9 = 607.5, which
                // truncates to 607.
                h = (int) ((w / ratioWidth) * ratioHeight);
            } else {
                h = MeasureSpec.getSize(heightMeasureSpec);
                w = (int) ((h / ratioHeight) * ratioWidth);
            }
            // Both sides are forced EXACTLY, so the parent's AT_MOST or UNSPECIFIED mode is
            // dropped, and a spec size of 0 gives a view of 0 by 0.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
