/*
 * Fills the home tab with data from the presenter. loadData starts the banner and discovery
 * requests. The presenter answers through loadHomeSuccess, which fills the banner pager, rebuilds
 * the collection rows and stops the spinner, or through loadHomeError, which only stops the
 * spinner. The library child fragment is added once into library_layout and is reloaded with this
 * fragment on pull to refresh. initPresenter must run before loadData or any see-all tap, since
 * both use the presenter, and onDestroyView unsubscribes it.
 */
package vn.belvivo.com.fragment.hometab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.AbookFeatureAdapter;
import vn.belvivo.com.adapter.CollectionFeatureAdapter;
import vn.belvivo.com.adapter.PopularAdapter;
import vn.belvivo.com.adapter.RecommentAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.fragment.BannerFragment;
import vn.belvivo.com.fragment.ad.BannerAdHomeFragment;
import vn.belvivo.com.model.Banner;
import vn.belvivo.com.model.Collection;
import vn.belvivo.com.presenter.HomePresenter;
import vn.belvivo.com.presenterIplm.HomePresenterIplm;
import vn.belvivo.com.view.HomeView;
import vn.belvivo.com.widget.ViewPagerAutoScroll;

/**
 * Home tab, first page: the banner pages (then an ad page), the newest-books strip, and a row per
 * discovery collection drawn by its type: "unit" covers, "popular" grid, "recommend" cards, or a
 * strip of books. "See all" opens the collection's grid. Pull to refresh reloads them all.
 */
public class HomeFragment extends BaseFragment implements HomeView {
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.pager_banner)
    ViewPagerAutoScroll pagerBanner;
    @Bind(R.id.collection_layout)
    LinearLayout collectionLayout;
    /**
     * Set in initPresenter; loadData and every see-all listener dereference it.
     */
    private HomePresenter presenter;

    /**
     * Passes an empty argument bundle; getExtraData reads nothing from it.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Adds a library fragment only when library_layout holds none, so a fragment the child
        // manager restored is kept and not replaced by a fresh instance.
        if (getChildFragmentManager().findFragmentById(R.id.library_layout) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.library_layout, LibraryFragment.newInstance()).commit();
        }
    }

    @Override
    public void getExtraData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void configRecyclerview() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The library fragment is reloaded only when it is attached. This fragment's own
                // reload then ends the spinner through loadHomeSuccess or loadHomeError.
                LibraryFragment library = (LibraryFragment) getChildFragmentManager().findFragmentById(R.id.library_layout);
                if (library != null) {
                    library.loadData();
                }
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new HomePresenterIplm(this, getActivity());
    }

    @Override
    public void loadData() {
        // Starts both requests; nothing here stops the spinner, as only the two view callbacks do.
        presenter.getBanner();
        presenter.getDisCovery();
    }

    @Override
    public void loadHomeSuccess(ArrayList<Banner> listBanner, ArrayList<Collection> listCollection) {
        // Each load builds a new adapter on the child fragment manager, so the banner pages live
        // inside this fragment.
        pagerBanner.setAdapter(new BannerPagerAdapter(getChildFragmentManager(), listBanner));
        // Clearing first keeps refreshes from stacking rows: after each load there is exactly one
        // row per collection, in list order.
        collectionLayout.removeAllViews();
        for (Collection collection : listCollection) {
            collectionLayout.addView(collectionRow(collection));
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void loadHomeError() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Builds one row: the title, a see-all link and a list whose adapter depends on the type. For
     * example, type "popular" replaces the horizontal layout with a grid of number_column_book
     * columns. A null or unknown type fails every equals check and gets the book strip.
     */
    private View collectionRow(final Collection collection) {
        // Passing collectionLayout as the parent without attaching gives the row the right layout
        // params; the caller adds it.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_collection, collectionLayout, false);
        ((TextView) row.findViewById(R.id.tv_collection)).setText(collection.getName());
        row.findViewById(R.id.tv_seeall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures this row's collection, so each see-all link asks for its own id and
                // name.
                presenter.getSeemore(collection.getId(), collection.getName());
            }
        });
        RecyclerView list = (RecyclerView) row.findViewById(R.id.rcv_collection);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if ("unit".equals(collection.getType())) {
            // Only unit rows read getUnits; every other type reads getBooks.
            list.setAdapter(new CollectionFeatureAdapter(getActivity(), collection.getUnits()));
        } else if ("popular".equals(collection.getType())) {
            list.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.number_column_book)));
            list.setAdapter(new PopularAdapter(collection.getBooks(), getActivity()));
        } else if ("recommend".equals(collection.getType())) {
            list.setAdapter(new RecommentAdapter(collection.getBooks(), getActivity()));
        } else {
            list.setAdapter(new AbookFeatureAdapter(collection.getBooks(), getActivity()));
        }
        return row;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // Guards the case where the view is destroyed before initPresenter ran.
            presenter.unsubscribe();
        }
    }

    /** A page per banner, then the ad page. */
    static class BannerPagerAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Banner> banners;

        BannerPagerAdapter(FragmentManager fm, ArrayList<Banner> banners) {
            super(fm);
            this.banners = banners;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions below banners.size() are banner pages and the one extra position is the
            // ad. With 3 banners, positions 0 to 2 are banners and 3 is the ad.
            return position < banners.size() ? BannerFragment.newInstance(banners.get(position)) : BannerAdHomeFragment.newInstance();
        }

        @Override
        public int getCount() {
            // The extra page means an empty banner list still gives one page, the ad.
            return banners.size() + 1;
        }
    }
}
