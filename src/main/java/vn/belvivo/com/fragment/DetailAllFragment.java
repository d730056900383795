/*
 * Shows the books of a category or an author in a three-column grid that loads page by page with a
 * cursor. The from argument picks the query: "author" uses the author, and anything else uses the
 * category id. loadData asks BookTypePresenter for the page at the current cursor. showData
 * appends that page, keeps the returned cursor for the next request and stops the refresh spinner.
 * Scrolling near the end and pull to refresh both lead to loadData, and onDestroyView unsubscribes
 * the presenter.
 */
package vn.belvivo.com.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.DetailAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.presenter.BookTypePresenter;
import vn.belvivo.com.presenterIplm.BookTypePresenterIplm;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.DetailTypeView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class DetailAllFragment extends BaseFragment implements DetailTypeView {
    private ArrayList<BookItems> mList = new ArrayList<>();
    private String categoryId;
    private String from;
    private String author;

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    BookTypePresenter presenter;
    private DetailAdapter adapter;
    private int limit = 30;
    private int start = 0;
    OnscrollRecyclerView onscrollRecyclerView;
    /**
     * inited stays false until the first page arrives, so scroll events before that do not start a
     * second request with the same cursor.
     */
    private boolean inited = false;
    /**
     * The cursor is sent with each request and replaced in showData by the one the presenter
     * returns. The next load therefore uses the cursor of the last page received.
     */
    private String cursor = "";

    public static DetailAllFragment newInstance(String from, String id,String author) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("categoryId", id);
        bundle.putString("author",author);
        DetailAllFragment fragment = new DetailAllFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            from = getArguments().getString("from");
            author = getArguments().getString("author");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new DetailAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        // The three columns here must match the span count given to SpacesItemDecoration, or the
        // spacing will not line up with the grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.space_grid), 3
                )
        );

        // The cast works because a GridLayoutManager was set just above, and changing that type
        // breaks this line.
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (inited) {
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the scroll listener, the cursor and the list, then reloads. The
                // cursor goes back to its value before the first load, so that page is fetched
                // again and shown alone.
                onscrollRecyclerView.refresh();
                start = 0;
                cursor = "";
                mList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new BookTypePresenterIplm(this, getActivity());
    }

    @Override
    public void loadData() {
        // from must be non-null here, and only the exact string "author" selects the author query.
        if (from.equals("author")) {
            presenter.getBookByAuthorHot(cursor, author);
        } else {
            presenter.getBookByCategoryHot(cursor,categoryId);
        }
    }

    @Override
    public void showData(ArrayList<BookItems> mList, String cursor) {
        this.cursor = cursor;
        inited = true;
        // Each page is appended, so the list grows by one page per call. Refresh is the only place
        // that clears it.
        this.mList.addAll(mList);
        adapter.setList(this.mList);
        adapter.notifyDataSetChanged();
        start = this.mList.size();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.unsubscribe();
        }
    }
}
