/*
 * Shows Unsplash photos in a three-column grid. They are fetched 30 at a time and appended to one
 * shared list that the adapter displays. Scrolling to the end bumps the page number and fetches
 * again, while pulling to refresh resets to page 0 and refetches. Picking a photo through
 * changeImage hands its URL back to the calling screen and closes this one.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.adapter.UnsplashAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.model.unsplash.UnsplashPhoto;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.UnsplashView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class UnsplashActivity extends BaseActivity implements UnsplashView {

    @OnClick(R.id.imgBack)void finishApp(){
        super.onBackPressed();
    }

    @Bind(R.id.picture_list)
    RecyclerView picture_list;
    private UnsplashAdapter unsplashAdapter;
    /**
     * Page size sent with every request. page starts at 0 and grows by one per scroll-triggered
     * load, so successive calls ask for pages 0, 1, 2 and so on, with 30 items each.
     */
    private int per_page = 30;
    private int page = 0;
    /**
     * Backing list owned here and passed to the adapter. Responses are appended to it, and a
     * refresh clears it in place rather than replacing it.
     */
    private ArrayList<UnsplashPhoto> unsplashPhotos = new ArrayList<>();
    private Subscription subscriptionLoadPictures;

    OnscrollRecyclerView onscrollRecyclerView;

    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unsplash);
        // Views must be bound before createRecyclerView touches them. createAdapter must also run
        // before createRecyclerView, because that method attaches the adapter.
        ButterKnife.bind(this);
        getExtrarData();
        createPresenter();
        createAdapter();
        createRecyclerView();
        loadData();
    }

    @Override
    public void getExtrarData() {

    }

    @Override
    public void configToolbar() {

    }

    @Override
    public void loadData() {
        getPictures(page,per_page);
    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {
        this.unsplashAdapter = new UnsplashAdapter(unsplashPhotos,this,this);
    }

    @Override
    public void changeImage(String picUrl) {
        Intent intent = new Intent();
        // The chosen URL travels back under the "picUrl" extra with RESULT_OK. finish then returns
        // control to the activity that started this one for a result.
        intent.putExtra("picUrl",picUrl);
        setResult(RESULT_OK,intent);
        finish();
    }

    public void createRecyclerView() {
        picture_list.setHasFixedSize(false);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        picture_list.setLayoutManager(mGridLayoutManager);
        picture_list.addItemDecoration(new SpacesItemDecoration( getResources().getDimensionPixelOffset(R.dimen.space_grid), 3));
        picture_list.setAdapter(unsplashAdapter);
        // The listener is kept in a field so the refresh handler below can reach it.
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) picture_list.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // The page field is advanced before loadData, which reads it. For example, after
                // page 0 has loaded, the next call asks for page 1.
                page += 1;
                loadData();
            }
        };

        picture_list.addOnScrollListener(onscrollRecyclerView);
        // Pull to refresh restarts from the first page, with the grid and the paging emptied
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                unsplashPhotos.clear();
                unsplashAdapter.notifyDataSetChanged();
                onscrollRecyclerView.refresh();
                loadData();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name. The request runs on the io scheduler, and
     * its results are handled on the main thread, where views may be touched.
     */
    public void getPictures(int page,int per_page) {
        this.subscriptionLoadPictures = AbookApi
                .getUnsplashPictures(page,per_page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        // Stops the refresh spinner for any successful reply, whether it came from
                        // a pull or from paging.
                        refreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        Log.e("getUnsplashPictures","getUnsplashPictures = "+jsonElement.toString());
                        ArrayList<UnsplashPhoto> photos  = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<UnsplashPhoto>>() {
                        }.getType());
                        // Appends rather than replaces, so pages accumulate in request order. The
                        // adapter gets the same list back and is told the whole data set changed.
                        unsplashPhotos.addAll(photos);
                        unsplashAdapter.setPicture_list(unsplashPhotos);
                        unsplashAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed page stops the pull-to-refresh spinner too.
                        refreshLayout.setRefreshing(false);
                        Log.e("getUnsplashPictures", "getUnsplashPictures = " + throwable.toString());
                    }
                });
    }

}
