package vn.belvivo.com.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that moves forward every timeToScroll milliseconds, 7000 by default.
 */
public class ViewPagerAutoScroll extends SmartViewPager {
    private long timeToScroll = 7000;
    private Handler mHandler = new Handler();
    // Advances one page, wrapping back to the first, and reschedules itself
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int currentPage = getCurrentItem();
            int totalPage = getAdapter().getCount();
            // With no pages the count is 0, so this falls through to item 0.
            if (currentPage < totalPage - 1) {
                setCurrentItem(currentPage + 1, true);
            } else {
                // The wrap to the first page jumps without smooth scrolling.
                setCurrentItem(0);
            }
            // Reads timeToScroll each time, so a new interval applies from the next step.
            mHandler.postDelayed(this, timeToScroll);
        }
    };

    public ViewPagerAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch pauses auto-scrolling until the finger lifts or the gesture is cancelled.
            mHandler.removeCallbacks(mRunnable);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing first keeps a single pending callback instead of stacking chains.
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, timeToScroll);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Replacing the adapter restarts the full delay rather than adding a second timer; no
        // adapter stops it.
        mHandler.removeCallbacks(mRunnable);
        if (adapter != null) {
            mHandler.postDelayed(mRunnable, timeToScroll);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling goes on when the pager is shown again with its adapter.
        mHandler.removeCallbacks(mRunnable);
        if (getAdapter() != null) {
            mHandler.postDelayed(mRunnable, timeToScroll);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A closed screen stops the scrolling, so the callback no longer holds the view.
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    public long getTimeToScroll() {
        return timeToScroll;
    }

    public void setTimeToScroll(long timeToScroll) {
        this.timeToScroll = timeToScroll;
    }
}
