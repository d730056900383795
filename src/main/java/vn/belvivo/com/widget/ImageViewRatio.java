/*
 * Measures an AppCompatImageView to a width-to-height ratio from XML attributes, taking one side
 * from its measure spec and computing the other. If either ratio is missing or not positive,
 * normal image view measurement applies.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import vn.belvivo.com.R;

public class ImageViewRatio extends AppCompatImageView {
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    /**
     * Both fields read as -1 when their attribute is absent and stay 0 with the one-argument
     * constructor; the check in onMeasure then skips ratio sizing.
     */
    private float ratioWidth, ratioHeight;
    /**
     * Only WIDTH (0) keeps the width; every other value takes the height as given.
     */
    private int datum;

    public ImageViewRatio(Context context) {
        super(context);
    }

    public ImageViewRatio(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(attrs);
    }

    public ImageViewRatio(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImageViewRatio);
        ratioWidth = typedArray.getFloat(R.styleable.ImageViewRatio_imgRatio_width, -1);
        ratioHeight = typedArray.getFloat(R.styleable.ImageViewRatio_imgRatio_height, -1);
        datum = typedArray.getInt(R.styleable.ImageViewRatio_imgRatio_datum, WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioWidth > 0 && ratioHeight > 0) {
            // Derive one dimension from the other (the datum) using the ratio
            int w, h;
            if (datum == WIDTH) {
                w = MeasureSpec.getSize(widthMeasureSpec);
                h = (int) ((w / ratioWidth) * ratioHeight);
            } else {
                h = MeasureSpec.getSize(heightMeasureSpec);
                // Example: a height of 300 with ratio 4:3 gives (300 / 3) * 4 = 400.
                w = (int) ((h / ratioHeight) * ratioWidth);
            }
            // Forcing EXACTLY on both specs overrides the parent's constraint, so the image view
            // takes exactly w by h.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
