/*
 * Loads popular books for an author or a category page by page through BookTypePresenter and shows
 * them in a grid. Each showData appends a page and stores the server's next cursor, which the
 * following loadData sends back. Scrolling near the end asks for another page once the first page
 * has arrived. Pull to refresh resets the scroll listener, the cursor and the list, then loads
 * again from the start.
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

/**
 * Paged three-column grid of popular books for a category or an author, a page per server cursor.
 */
public class DetailTypePogularFragment extends BaseFragment implements DetailTypeView {

    /**
     * The single list the adapter shows; pages are appended to it, and only a refresh clears it.
     */
    private ArrayList<BookItems> mList = new ArrayList<>();
    private String categoryId;
    private String author;
    /**
     * Chooses the request in loadData: "author" queries by author, any other value by categoryId.
     */
    private String from;
    OnscrollRecyclerView onscrollRecyclerView;
    /**
     * Set by the first showData; until then scroll events load nothing, so no page is requested
     * before the first one returns.
     */
    private boolean inited = false;

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    BookTypePresenter presenter;
    private DetailAdapter adapter;
    /**
     * Empty for the first page; replaced by the cursor each response returns.
     */
    private String cursor = "";

    /**
     * Both id and author are stored; loadData uses only the one that from selects.
     */
    public static DetailTypePogularFragment newIstance(String from, String id, String author) {
        Bundle args = new Bundle();
        args.putString("categoryId", id);
        args.putString("author", author);
        args.putString("from",from);
        DetailTypePogularFragment fragment = new DetailTypePogularFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
            author = getArguments().getString("author");
            from = getArguments().getString("from");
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
        // The three spans here must match the span count given to SpacesItemDecoration below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(
                new SpacesItemDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.space_grid), 3
                )
        );

        // The cast holds because a GridLayoutManager was set just above, so this must stay after
        // setLayoutManager.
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
                // The cursor and list are cleared before loadData so the reload starts at the
                // first page instead of adding it after the old pages.
                onscrollRecyclerView.refresh();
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
        if (from.equals("author")) {
            presenter.getBookByAuthorPopular(cursor, author);
        } else {
            presenter.getBookByCategoryPopular(cursor,categoryId);
        }

    }

    @Override
    public void showData(ArrayList<BookItems> mList, String cursor) {
        // The parameter shadows the field, hence this.mList: 12 shown items plus a page of 12 give
        // 24. An empty page still updates the cursor and stops the refresh spinner.
        this.cursor = cursor;
        inited = true;
        this.mList.addAll(mList);
        adapter.setList(this.mList);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Called when the view goes, since showData works on the adapter and refresh layout of
            // that view.
            presenter.unsubscribe();
        }
    }
}
