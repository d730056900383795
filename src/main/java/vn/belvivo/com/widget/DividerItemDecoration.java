/*
 * getItemOffsets reserves one divider's thickness in front of every item but the first, and also
 * in front of the first and behind the last when asked. onDraw paints the divider into exactly
 * those gaps, just outside each child's margins. Both read the orientation on every call, and the
 * parent's layout manager must be a LinearLayoutManager or a subclass, or the cast fails.
 */
package vn.belvivo.com.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider between the items of a vertical or horizontal LinearLayoutManager list,
 * optionally also before the first item and after the last one. A horizontal list uses the
 * drawable's intrinsic width, a vertical one its intrinsic height.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirstDivider;
    private final boolean showLastDivider;

    public DividerItemDecoration(Drawable divider, boolean showFirstDivider, boolean showLastDivider) {
        this.divider = divider;
        this.showFirstDivider = showFirstDivider;
        this.showLastDivider = showLastDivider;
    }

    private static boolean horizontal(RecyclerView parent) {
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Items with no adapter position, such as ones being removed, get no extra space.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        boolean h = horizontal(parent);
        int size = h ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        if (position > 0 || showFirstDivider) {
            if (h) outRect.left = size; else outRect.top = size;
        }
        // The state's item count is the one being laid out; with 10 items, only position 9 gets
        // the trailing gap.
        if (showLastDivider && position == state.getItemCount() - 1) {
            if (h) outRect.right = size; else outRect.bottom = size;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean h = horizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The same conditions as in getItemOffsets, so a divider is only drawn where space was
            // reserved for it.
            if (position > 0 || showFirstDivider) {
                draw(c, parent, child, h, true);
            }
            if (showLastDivider && position == state.getItemCount() - 1) {
                draw(c, parent, child, h, false);
            }
        }
    }

    private void draw(Canvas c, RecyclerView parent, View child, boolean h, boolean before) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        if (h) {
            // Before the item, the divider ends at the edge of the child's left margin; after it,
            // the divider starts at the edge of the right margin.
            int left = before ? child.getLeft() - lp.leftMargin - divider.getIntrinsicWidth() : child.getRight() + lp.rightMargin;
            divider.setBounds(left, parent.getPaddingTop(), left + divider.getIntrinsicWidth(),
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            // For example, a 2px divider before a child whose top is 100 with a 4px top margin
            // spans 94 to 96; after a child whose bottom is 200 with a 4px bottom margin, it spans
            // 204 to 206.
            int top = before ? child.getTop() - lp.topMargin - divider.getIntrinsicHeight() : child.getBottom() + lp.bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + divider.getIntrinsicHeight());
        }
        divider.draw(c);
    }
}
