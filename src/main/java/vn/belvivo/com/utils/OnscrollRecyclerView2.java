/*
 * Adds nothing to OnscrollRecyclerView, so its paging works exactly the same way.
 */
package vn.belvivo.com.utils;

import android.support.v7.widget.LinearLayoutManager;

/** The same endless-scroll listener, used by the my-book shelves. */
public abstract class OnscrollRecyclerView2 extends OnscrollRecyclerView {

    public OnscrollRecyclerView2(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }
}
