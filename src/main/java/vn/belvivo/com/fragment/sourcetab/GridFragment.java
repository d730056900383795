/*
 * Shows a paged three-column grid of books for one source. The pos argument picks the presenter
 * call: 0 is getDataTopNew, 1 is getDataPopular and 2 is getDataTopAll. loadData, the scroll
 * listener, pull-to-refresh and getDataSourceSuccess share the cursor and inited fields. The first
 * response after a start or refresh replaces the list, and later responses from scrolling are
 * appended. Each response stores the returned cursor for the next request.
 */
package vn.belvivo.com.fragment.sourcetab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.SeemoreAdapter;
import vn.belvivo.com.base.BaseFragment2;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.Category;
import vn.belvivo.com.presenter.SourceGridPresenter;
import vn.belvivo.com.presenterIplm.SourceGridPresenterIplm;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.SourceView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class GridFragment extends BaseFragment2 implements SourceView {
    @Bind(R.id.rcv_viewlist)
    RecyclerView rcRecyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private SeemoreAdapter adapter;
    private OnscrollRecyclerView onscrollRecyclerView;
    private SourceGridPresenter sourceGridPresenter;
    /**
     * getInt returns 0 when "pos" is absent, and any value other than 0, 1 or 2 makes loadData
     * request nothing.
     */
    private int posCate;
    private String sourceId = "";
    /**
     * An empty cursor asks for the first page, and each response overwrites it with the cursor for
     * the next page.
     */
    private String cursor = "";
    private ArrayList<BookItems> bookItemses = new ArrayList<>();
    /**
     * False until a page arrives and again after a refresh. It decides between replacing and
     * appending and blocks load-more.
     */
    private boolean inited = false;

    public static GridFragment newInstance(int pos, String sourceId) {
        Log.e("sourceId", "srouceId = " + sourceId);
        Bundle args = new Bundle();
        GridFragment fragment = new GridFragment();
        args.putInt("pos", pos);
        args.putString("sourceId", sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come first because createAdapter and configRecyclerview use the bound
        // views, and initPresenter has to run before loadData.
        ButterKnife.bind(this, v);
        getExtraData();
        initView();
        initPresenter();
        createAdapter();
        configRecyclerview();
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An instance that already holds books skips the reload when it gets a new view.
        if (bookItemses.size() == 0) {
            loadData();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            posCate = getArguments().getInt("pos");
            sourceId = getArguments().getString("sourceId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new SeemoreAdapter(bookItemses, getActivity());
        rcRecyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        // The column count 3 is repeated in the span lookup and in SpacesItemDecoration, so all
        // three must change together.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        GridLayoutManager.SpanSizeLookup onSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // an ad spans the full row
                return adapter.getItemViewType(position) == SeemoreAdapter.TYPE_AD ? 3 : 1;
            }
        };
        mGridLayoutManager.setSpanSizeLookup(onSpanSizeLookup);
        rcRecyclerView.setLayoutManager(mGridLayoutManager);
        rcRecyclerView.setHasFixedSize(false);
        rcRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 3));
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) rcRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Scroll-triggered loads are ignored until the first page is in, so scrolling
                // early can't send a second request with the empty cursor.
                if (inited) {
                    loadData();
                }
            }
        };
        rcRecyclerView.addOnScrollListener(onscrollRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The scroll state, inited and cursor are all reset before loadData, so the
                // response is treated as a first page and replaces the grid.
                onscrollRecyclerView.refresh();
                inited = false;
                cursor = "";
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        sourceGridPresenter = new SourceGridPresenterIplm(getActivity(), this);
    }

    @Override
    public void loadData() {
        if (posCate == 0) {
            sourceGridPresenter.getDataTopNew(cursor, sourceId);
        } else if (posCate == 1) {
            sourceGridPresenter.getDataPopular(cursor, sourceId);
        } else if (posCate == 2) {
            sourceGridPresenter.getDataTopAll(cursor, sourceId);
        }
    }

    @Override
    public void getDataSourceSuccess(ArrayList<BookItems> bookItemses, String cursor) {
        // The stored cursor is what the next loadData sends, whether it comes from scrolling or
        // from nothing else resetting it.
        this.cursor = cursor;
        if (!inited) {
            // For example, with 30 books shown, a refresh returning 12 leaves 12, and the next
            // scrolled page of 12 makes 24. clear empties the old object the adapter held before
            // the field takes the presenter's list.
            this.bookItemses.clear();
            this.bookItemses = bookItemses;
        } else {
            this.bookItemses.addAll(bookItemses);
        }
        inited = true;
        adapter.setmList(this.bookItemses);
        adapter.notifyDataSetChanged();
        // This runs on every successful response, so it also ends a refresh started by
        // pull-to-refresh.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void getDataCategorySuccess(ArrayList<Category> arrayList) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
        // The presenter is created in onCreateView, so the null check covers an instance whose
        // view was never created.
        if (sourceGridPresenter != null) {
            sourceGridPresenter.unsubcribe();
        }
    }
}
