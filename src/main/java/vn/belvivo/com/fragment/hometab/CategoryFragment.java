/*
 * Loads all categories through ListCategoryPresenter into a vertical list shown by
 * CategoryAdapter. Each ShowListCategories result replaces the whole list and stops the refresh
 * spinner, so a refresh needs no clearing step first. The presenter is unsubscribed when the view
 * is destroyed.
 */
package vn.belvivo.com.fragment.hometab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.CategoryAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.Category;
import vn.belvivo.com.presenter.ListCategoryPresenter;
import vn.belvivo.com.presenterIplm.ListCategoryPresenterIplm;
import vn.belvivo.com.view.ListCategoriesView;
import vn.belvivo.com.widget.SpaceGrid;

/**
 * Home tab, second page: every category; a tap opens its related books. Pull to refresh reloads.
 */
public class CategoryFragment extends BaseFragment implements ListCategoriesView {
    @Bind(R.id.rcv_viewlist)
    RecyclerView rcListCategory;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Replaced, not appended, by each result; the adapter receives the new reference through
     * setmList.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private ListCategoryPresenter presenter;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static CategoryFragment newInstance() {
        Bundle args = new Bundle();
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void getExtraData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void createAdapter() {
        categoryAdapter = new CategoryAdapter(categories, getActivity());
        rcListCategory.setAdapter(categoryAdapter);
    }

    @Override
    public void configRecyclerview() {
        rcListCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        // Multiplying before dividing keeps precision in integer arithmetic: if margin_3dp
        // resolves to 9px, 9 * 8 / 3 = 24px.
        rcListCategory.addItemDecoration(new SpaceGrid(getResources().getDimensionPixelOffset(R.dimen.margin_3dp) * 8 / 3, 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped only in ShowListCategories, when the result arrives.
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new ListCategoryPresenterIplm(this, getActivity());
    }

    @Override
    public void loadData() {
        presenter.getListCategories();
    }

    @Override
    public void ShowListCategories(ArrayList<Category> listData) {
        categories = listData;
        categoryAdapter.setmList(categories);
        categoryAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Unsubscribes when the view goes, since results update the adapter and refresh layout
            // of this view.
            presenter.unsubscribe();
        }
    }
}
