/* Stand-in for PageIndicatorView (com.romandanylyk, not served here; not the real library): one dot per
 * page of the attached ViewPager, the current one highlighted. With interactive animation the highlight
 * follows the swipe; WORM stretches it between the two dots while moving. */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.AnimationType;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ViewPager pager;
    private AnimationType animationType = AnimationType.NONE;
    private boolean interactive;
    private float radius;
    private int selected;
    private int scrollPosition;
    private float scrollOffset;

    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            if (interactive) invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }
    };

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(6);
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(listener);
        pager = viewPager;
        pager.addOnPageChangeListener(listener);
        selected = scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
        invalidate();
    }

    public void setInteractiveAnimation(boolean interactive) {
        this.interactive = interactive;
        invalidate();
    }

    /** Radius in dp. */
    public void setRadius(int radiusDp) {
        radius = radiusDp * getResources().getDisplayMetrics().density;
        requestLayout();
        invalidate();
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    private float centerX(float index) {
        return getPaddingLeft() + radius + index * radius * 4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = count();
        int w = (int) Math.ceil(n == 0 ? 0 : n * radius * 2 + (n - 1) * radius * 2) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float cy = getPaddingTop() + radius;
        paint.setColor(0xFFBDBDBD);
        for (int i = 0; i < n; i++) canvas.drawCircle(centerX(i), cy, radius, paint);
        if (n == 0) return;
        paint.setColor(0xFF616161);
        if (!interactive || scrollOffset == 0 || scrollPosition + 1 >= n) {
            // Without interactive animation the highlight jumps straight to the selected dot here,
            // while the library animates that change.
            canvas.drawCircle(centerX(interactive ? scrollPosition : selected), cy, radius, paint);
        } else if (animationType == AnimationType.WORM) {
            // The head reaches the next dot in the first half of the swipe, the tail follows in the second.
            float head = centerX(scrollPosition + Math.min(1f, scrollOffset * 2));
            float tail = centerX(scrollPosition + Math.max(0f, scrollOffset * 2 - 1));
            rect.set(tail - radius, cy - radius, head + radius, cy + radius);
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            canvas.drawCircle(centerX(scrollPosition + scrollOffset), cy, radius, paint);
        }
    }
}
