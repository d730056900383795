/*
 * Assumes every item takes one span in adapter order, so the column is position % spanCount;
 * spanCount must be at least 1.
 */
package vn.belvivo.com.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of space px only between the items of a grid of spanCount columns (or a list, span 1),
 * none at the outer edges.
 */
public class SpaceGrid extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpaceGrid(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each cell loses space*(spanCount-1)/spanCount in total, so all columns stay equally
        // wide. With space 12 and 3 columns, columns 0, 1 and 2 get left/right 0/8, 4/4 and 8/0,
        // leaving gaps of 12.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) {
            outRect.top = space;
        }
    }
}
