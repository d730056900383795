/*
 * Shows a user's reading books in a three-column grid, fetched page by page from AbookApi and
 * parsed with Gson into a shared list. loadData asks for offset 0 until the first page arrives,
 * then for the current list size. The first page replaces the list and sets inited; later pages
 * are appended. Scrolling to the end calls loadData only once inited is true. Pull-to-refresh
 * resets the scroll listener, empties the list and loads again. Only one page request is held at a
 * time, and it is cancelled when the view is destroyed.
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
import vn.belvivo.com.adapter.UserProfileBookReadAdapter;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class UserReadingFragment extends BaseFragment {
    /**
     * The pending page request, kept so that a new request or onDestroyView can unsubscribe it.
     */
    Subscription subscriptionGetList;
    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    OnscrollRecyclerView onscrollRecyclerView;
    private UserProfileBookReadAdapter adapter;
    private ArrayList<BookItemSyn> mList = new ArrayList<>();
    /**
     * False until the first page is parsed; it picks offset 0 or the list size in loadData and
     * gates load-more.
     */
    private boolean inited = false;
    private String userId;

    /**
     * userId goes through the arguments bundle and is read back by getExtraData.
     */
    public static UserReadingFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        UserReadingFragment fragment = new UserReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void getExtraData() {
        // Without arguments, userId stays null and is passed to the API as it is.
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
        // The adapter gets the same mList instance that the response handler later fills and
        // passes to setList.
        adapter = new UserProfileBookReadAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        // The span count 3 given to the decoration matches the grid's three columns set above.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 3));
        // This cast holds because a GridLayoutManager was set on the recycler view just above.
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                // Before the first page arrives, scroll events request nothing; the first load
                // comes only from a direct loadData call.
                if (inited)
                    loadData();
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // inited stays true here, so the reload takes the offset branch with the size of
                // the list just cleared, which is 0. The adapter is notified first so the grid
                // empties before the new page arrives.
                onscrollRecyclerView.refresh();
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
        // The else pairs with if (!inited). After one full page, the next offset is 30. Offline,
        // no request is made, but the spinner is still stopped.
        if (NetworkStatusUtil.isNetworkConnect(getActivity()))
            if (!inited)
                getdataReadingFromServer(0);
            else if (mList != null)
                getdataReadingFromServer(mList.size());
        // This runs as soon as the request starts, not when it finishes.
        refreshLayout.setRefreshing(false);
    }

    public void getdataReadingFromServer(int offset) {
        // A page still pending, such as a load-more when a refresh starts, is dropped.
        if (subscriptionGetList != null)
            subscriptionGetList.unsubscribe();
        // Pages hold 30 items, and the offset is the number of items already loaded.
        subscriptionGetList = AbookApi.getUserBookReading(userId, 30, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookRead  ", "UserBookRead   jsonElement = " + jsonElement.toString());
                        Gson gson = new Gson();
                        ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<BookItemSyn>>() {
                        }.getType());
                        // The first page replaces anything in the list and ends any action mode
                        // kept in the application-wide field, then clears that field.
                        if (!inited) {
                            mList.clear();
                            mList.addAll(tmpList);
                            inited = true;
                            if (AbooksApplication.actionMode != null) {
                                AbooksApplication.actionMode.finish();
                                AbooksApplication.actionMode = null;
                            }
                        } else {
                            mList.addAll(tmpList);
                        }
                        // An empty result on the first page hides the grid.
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
                        // Errors are only logged; the list and inited are left as they were.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending response from reaching views that no longer exist.
        if (subscriptionGetList != null)
            subscriptionGetList.unsubscribe();
    }

}
