/*
 * Computes the left, right, top and bottom insets of one item from its column, the spans it covers
 * and whether it sits in the first row. Without a GridLayoutManager it falls back to position %
 * spanCount and one-span items.
 */
package vn.belvivo.com.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing of space px around and between the items of a grid (or of a list, span 1),
 * including the outer edges. A GridLayoutManager's own span count and span positions are used
 * when there is one, so full-width rows and a span count changed later are spaced right.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int spanCount;

    public SpacesItemDecoration(int space, int spanCount) {
        this.space = space;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCount, column = position % spanCount, size = 1;
        boolean firstRow = position < spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spans = glm.getSpanCount();
            column = lp.getSpanIndex();
            size = lp.getSpanSize();
            firstRow = glm.getSpanSizeLookup().getSpanGroupIndex(position, spans) == 0;
        }
        // Each one-span cell gets space*(spans+1)/spans in all. With space 12 and 3 spans, the
        // columns get left/right 12/4, 8/8 and 4/12, so every gap and both edges are 12; a
        // full-width row (column 0, size 3) gets 12/12.
        outRect.left = space - column * space / spans;
        outRect.right = (column + size) * space / spans;
        if (firstRow) {
            outRect.top = space;
        }
        // Only the first row gets a top inset; the bottom inset of each row makes the space
        // between rows and below the last one.
        outRect.bottom = space;
    }
}
