/*
 * Shows one shelf of the user's books, "reading" by default, in a three-column grid backed by
 * AccountBookAdapter. Books are fetched 30 at a time with pull-to-refresh and load-more on scroll.
 * While inited is false, a request starts at offset 0 and its response replaces mList. Once a page
 * has arrived, inited is true, so requests start at mList.size() and responses are appended.
 * onStop and a local broadcast carrying "reading" reset the flag so the list is fetched from the
 * start again.
 */
package vn.belvivo.com.fragment.accounttab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import vn.belvivo.com.adapter.AccountBookAdapter;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class AccountBookReadingFragment extends BaseFragment {
    private AccountBookAdapter adapter;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    /**
     * False until a first page has arrived; while false, scroll load-more is ignored and loadData
     * uses offset 0.
     */
    private boolean inited = false;
    OnscrollRecyclerView onscrollRecyclerView;
    Subscription subscriptionGetList;
    private ArrayList<BookItemSyn> mList = new ArrayList<BookItemSyn>();
    /**
     * Replaced in getExtraData by the "type" argument set through newInstance, when arguments
     * exist.
     */
    private String type = "reading";
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String action = intent.getAction();
            // AccountBookReadFragment listens on the same mybook action. Only the extra "mess1"
            // equal to "reading" triggers a reload here.
            String mess = intent.getStringExtra("mess1");
            if (action != null && mess != null && mess.equals("reading")) {
                inited = false;
                loadData();
            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };

    public static AccountBookReadingFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        AccountBookReadingFragment fragment = new AccountBookReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new AccountBookAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        // Three columns, matching the column count given to SpacesItemDecoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.space_grid), 3));
        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Ignored before the first page is loaded, so the offset never comes from a list
                // that has not been filled yet.
                if (inited) {
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // inited stays true, but mList is emptied first, so loadData sends offset 0 and
                // appends the new first page to the empty list.
                onscrollRecyclerView.refresh();
                mList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void loadData() {
        // Without a connection or with an empty user token, no request is made.
        if (NetworkStatusUtil.isNetworkConnect(getActivity()) && !TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            if (!inited) {
                getdataReadingFromServer(0, type);
            } else {
                if (mList != null) {
                    // The offset equals the books already loaded: 0, then 30, then 60 as full
                    // pages arrive.
                    getdataReadingFromServer(mList.size(), type);
                }
            }
        }
        // Runs as soon as the request is dispatched or skipped, so the refresh spinner stops
        // before the response is in.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.mybook"));
    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    public void getdataReadingFromServer(int offset, String type) {
        // Each call stores its subscription here, replacing the reference to any earlier one;
        // onDestroyView unsubscribes only the one stored last.
        subscriptionGetList = AbookApi.getListMyBook(30, offset, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookRead  ", "UserBookRead   jsonElement = " + jsonElement.toString());
                        Gson gson = new Gson();
                        // Only the "books" member of the response object is parsed.
                        ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItemSyn>>() {
                        }.getType());
                        if (!inited) {
                            mList.clear();
                            mList.addAll(tmpList);
                            inited = true;
                            // A first page also finishes any action mode held in the shared static
                            // AbooksApplication.actionMode and clears it.
                            if (AbooksApplication.actionMode != null) {
                                AbooksApplication.actionMode.finish();
                                AbooksApplication.actionMode = null;
                            }

                        } else {
                            mList.addAll(tmpList);
                        }
                        // An empty result on a fresh load hides the grid. The adapter receives
                        // mList again only when books are present.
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
                        // Failures are only logged, and the list and grid are left as they were.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "test");
        // After the fragment stops, the next loadData starts again at offset 0 and replaces the
        // list.
        inited = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops a pending response from reaching the view fields after the view is
        // destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
    }
}
