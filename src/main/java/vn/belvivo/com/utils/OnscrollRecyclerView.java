/*
 * Subclasses supply onLoadMore, and the owner calls refresh() whenever the list is emptied for a
 * reload; only the adapter growing re-arms the listener.
 */
package vn.belvivo.com.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Endless-scroll listener: once the item count has grown, onLoadMore is called a single time when
 * the last visible item comes within VISIBLE_THRESHOLD items of the end; it is not called again
 * until more items have arrived. refresh() starts the paging over.
 */
public abstract class OnscrollRecyclerView extends RecyclerView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public OnscrollRecyclerView(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int total = layoutManager.getItemCount();
        // Re-arms once the adapter has grown: for example, a first page of 20 items sets
        // previousTotal to 20 and loading to false.
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        // With 20 items this fires when the last visible position reaches 15. Pages count from 1,
        // so the first call asks for page 2. If a page adds no items, loading stays true and no
        // further call comes until refresh().
        if (!loading && layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= total) {
            loading = true;
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public void refresh() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    public abstract void onLoadMore(int currentPage);
}
