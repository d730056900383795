/*
 * Shows the list of users that one user follows, fetched from the server for the userId passed in
 * through newInstance. The presenter made in initPresenter is handed to the adapter. When a row's
 * follow state changes, updateFollow flips that row and announces the change with a local
 * broadcast. A local broadcast carrying the "follow" message, or a swipe to refresh, triggers a
 * reload through loadData, which only asks the server when the device is online and a user token
 * is stored. Each response replaces mList, which the adapter and updateFollow then index.
 */
package vn.belvivo.com.fragment.accounttab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import vn.belvivo.com.adapter.UserFollowAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.UserProfileFollow;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserFollowPresenter;
import vn.belvivo.com.presenterIplm.UserFollowPresenterIplm;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.UserFollowView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class AccountFollowingFragment extends BaseFragment implements UserFollowView {

    /**
     * Must be set by initPresenter before createAdapter runs, because the adapter receives this
     * reference when it is constructed.
     */
    private UserFollowPresenter userFollowPresenter;
    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private UserFollowAdapter adapter;
    Subscription subscriptionGetList;

    OnscrollRecyclerView onscrollRecyclerView;
    private String userId;
    /**
     * Replaced wholesale by each server response, so positions passed to updateFollow refer to the
     * most recently loaded list.
     */
    private ArrayList<UserProfileFollow> mList = new ArrayList<>();
    private boolean inited = false;


    /**
     * The id is stored under the "userId" key that getExtraData reads back; without arguments,
     * userId stays null.
     */
    public static AccountFollowingFragment newInstance(String userId) {

        Bundle args = new Bundle();
        args.putString("userId", userId);
        AccountFollowingFragment fragment = new AccountFollowingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // This registration is undone in onDestroyView. Only intents with the action
        // "abooks.com.abooks.follow" reach mMessageReceiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("abooks.com.abooks.follow"));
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
        adapter = new UserFollowAdapter(mList, getContext(), userFollowPresenter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Position must be a valid index into mList. A followed row sends "sub" and becomes
     * unfollowed, and an unfollowed row sends "add" and becomes followed. Both go out on the
     * action abooks.com.abooks.follow2, which differs from the action mMessageReceiver listens to,
     * so this fragment does not reload from its own broadcast.
     */
    @Override
    public void updateFollow(int position) {
        Intent intent = new Intent("abooks.com.abooks.follow2");
        if (mList.get(position).isFollowed()) {
            intent.putExtra("mess", "sub");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            mList.get(position).setFollowed(false);
        } else {
            intent.putExtra("mess", "add");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            mList.get(position).setFollowed(true);
        }
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void configRecyclerview() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        int heightGrid = getResources().getDimensionPixelOffset(R.dimen.space_grid2);
        // Integer arithmetic: a space_grid2 of 10px gives 10*8/5 = 16, and 7px gives 56/5 = 11.
        recyclerView.addItemDecoration(new SpacesItemDecoration(heightGrid * 8 / 5, 1));

        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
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
                // Resetting the scroll listener and emptying the list before reloading clears the
                // old rows from the screen while the request runs.
                onscrollRecyclerView.refresh();
                mList.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        userFollowPresenter = new UserFollowPresenterIplm(this);
    }

    @Override
    public void loadData() {
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
                getFollowingFromServer();
            }
        }
        // This runs right after the request is started, not when it finishes, and also when
        // nothing was requested, so the refresh spinner always stops at once.
        refreshLayout.setRefreshing(false);
    }

    public void getFollowingFromServer() {
        // Kept so onDestroyView can cancel it; the network call runs on the io scheduler and the
        // callbacks run on the main thread, where touching views is allowed.
        subscriptionGetList = AbookApi
                .getUserFollowing(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookLike  ", "UserBookLike   jsonElement = " + jsonElement.toString());
                        Gson gson = new Gson();
                        mList = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<UserProfileFollow>>() {
                        }.getType());
                        // An empty array hides the list instead of giving it to the adapter.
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
                        // Failures are only logged, and the list keeps whatever it showed before.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            // Intents without a "mess" extra, or with any other value, are ignored.
            if (mess != null && mess.equals("follow")) {
                loadData();

            }

        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from initView and drops a pending request so its callback does
        // not run after the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
    }
}
