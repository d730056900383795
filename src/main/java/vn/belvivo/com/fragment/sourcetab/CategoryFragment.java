/*
 * Lists the categories of one source, named by the sourceId argument. onCreateView binds the views
 * and runs the setup hooks in a fixed order. onActivityCreated loads only while no categories are
 * held. The presenter answers through getDataCategorySuccess, which hands the new list to
 * CategoryAdapter and stops the refresh spinner. Pull-to-refresh repeats the same load.
 */
package vn.belvivo.com.fragment.sourcetab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.CategoryAdapter;
import vn.belvivo.com.base.BaseFragment2;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.model.Category;
import vn.belvivo.com.presenter.SourceGridPresenter;
import vn.belvivo.com.presenterIplm.SourceGridPresenterIplm;
import vn.belvivo.com.view.SourceView;
import vn.belvivo.com.widget.SpaceGrid;

public class CategoryFragment extends BaseFragment2 implements SourceView {
    @Bind(R.id.rcv_viewlist)
    RecyclerView rcListCategory;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * This is a field, so it outlives a destroyed view, and it is replaced, not filled, when data
     * arrives.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private SourceGridPresenter sourceGridPresenter;
    private String sourceId = "";

    public static CategoryFragment newInstance(String sourceId) {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        args.putString("sourceId", sourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // Binding has to come first because createAdapter and configRecyclerview use the bound
        // views, and initPresenter has to run before any loadData.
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
        // If this instance gets a new view while its list is already filled, the empty-list check
        // skips the reload.
        if (categories.size() == 0) {
            loadData();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            sourceId = getArguments().getString("sourceId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void createAdapter() {
        categoryAdapter = new CategoryAdapter(categories, getActivity());
        rcListCategory.setAdapter(categoryAdapter);
        rcListCategory.setPadding(0, 0, 0, 0);
    }

    @Override
    public void configRecyclerview() {
        rcListCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        rcListCategory.setAdapter(categoryAdapter);
        // The multiply happens before the integer divide: an offset of 9 px gives 72 / 3 = 24, and
        // 7 px gives 56 / 3 = 18.
        rcListCategory.addItemDecoration(new SpaceGrid(getResources().getDimensionPixelOffset(R.dimen.margin_3dp) * 8 / 3, 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is only turned off in getDataCategorySuccess.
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
        sourceGridPresenter.getDataCategory(sourceId);
    }

    @Override
    public void getDataSourceSuccess(ArrayList<BookItems> bookItemses, String cursor) {

    }

    @Override
    public void getDataCategorySuccess(ArrayList<Category> arrayList) {
        // clear empties the old list object, which the adapter still holds, before the field is
        // pointed at the presenter's list, and setmList then gives the adapter that new list.
        categories.clear();
        categories = arrayList;
        categoryAdapter.setmList(categories);
        categoryAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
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
