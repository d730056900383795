/*
 * Shows the books a given user liked, in a three-column grid, fetched in pages of 30. loadData
 * asks for offset 0 until the first page is stored, and afterwards for the current list size, so
 * each scroll-triggered load appends the next page. inited records that the first page arrived and
 * is what lets scrolling load more. A pull-to-refresh empties the list, so the next request again
 * starts at offset 0. There is no presenter here.
 */
package vn.belvivo.com.fragment.userprofile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.UserProfileBookLikeAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.UserProfileBookLike;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class UserLikeFragment extends BaseFragment{

    /**
     * One list shared with the adapter. It is cleared and appended to but never reassigned, so its
     * size is always the offset of the next page.
     */
    private ArrayList<UserProfileBookLike> mList = new ArrayList<>();

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    OnscrollRecyclerView onscrollRecyclerView;

    private UserProfileBookLikeAdapter adapter;

    private String userId;

    Subscription subscriptionGetList;

    /**
     * False until the first page is stored; until then scroll-triggered loading is ignored and
     * loadData asks for offset 0.
     */
    private boolean inited = false;

    public static UserLikeFragment newInstance(String userid) {
        Bundle args = new Bundle();
        args.putString("userId", userid);
        UserLikeFragment fragment = new UserLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new UserProfileBookLikeAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        // Three columns; the spacing decoration below is given the same count.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 3));
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (inited) {
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);
        // Setup refresh listener which triggers new data loading
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView.refresh();
                // After clearing, mList.size() is 0, so the reload asks for offset 0 and appends
                // the first page to the empty list.
                mList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void loadData() {
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            // Offset comes from the list size. For example, after two pages (60 books) the next
            // request uses offset 60.
            if (!inited) {
                getLikedBooksFromServer(0);
            } else if (mList != null) {
                getLikedBooksFromServer(mList.size());
            }
        }
        // The spinner stops right away, whether or not a request was sent.
        refreshLayout.setRefreshing(false);
    }

    public void getLikedBooksFromServer(int offset) {
        // 30 is the page size, and offset is how many items to skip. A page still pending is
        // dropped.
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
        subscriptionGetList = AbookApi.getUserBookLiked(userId, 30, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookLike  ", "UserBookLike   jsonElement = " + jsonElement.toString());

                        Gson gson = new Gson();
                        // Holds only the page just received.
                        ArrayList<UserProfileBookLike> tmpList = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<UserProfileBookLike>>() {
                        }.getType());
                        // The first page replaces anything already in the list; later pages are
                        // appended after it.
                        if (!inited) {
                            mList.clear();
                            mList.addAll(tmpList);
                            inited = true;
                        } else {
                            mList.addAll(tmpList);
                        }

                        // The grid is hidden only when the whole list is empty, not just the
                        // latest page.
                        if (mList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setList(mList);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed page is only logged. The list size is unchanged, so the next
                        // load asks for the same offset again.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a page still pending so its handler does not run against released views.
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
    }
}
