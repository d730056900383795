/*
 * Lists the users who follow a given user id, one per row, and lets each row toggle following.
 * initPresenter creates the presenter, and createAdapter hands it to the adapter. updateFollow
 * flips a row's followed flag and sends a follow2 broadcast so AccountFollowPagerFragment adds or
 * subtracts one from its following count. The whole follower list is fetched in one request on
 * load, on pull-to-refresh and on a "follow" broadcast. Each response replaces mList and is
 * handled on the main thread.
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

public class AccountFollowerFragment extends BaseFragment implements UserFollowView {

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    OnscrollRecyclerView onscrollRecyclerView;
    private UserFollowAdapter adapter;
    /**
     * Each response replaces this reference with a newly parsed list, which is then handed to the
     * adapter through setList.
     */
    private ArrayList<UserProfileFollow> mList = new ArrayList<>();
    private boolean inited = false;
    Subscription subscriptionGetList;
    private UserFollowPresenter userFollowPresenter;
    /**
     * The id whose followers are requested, read from the "userId" argument in getExtraData.
     */
    private String userId;

    public AccountFollowerFragment() {
    }

    public static AccountFollowerFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        AccountFollowerFragment fragment = new AccountFollowerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getExtraData() {
        if (getArguments() != null) {
           userId =  getArguments().getString("userId");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        // userFollowPresenter must already be set by initPresenter, or the adapter gets null.
        adapter = new UserFollowAdapter(mList, getContext(), userFollowPresenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateFollow(int position) {
        // The message depends on the state before the flip: a followed row sends "sub" and becomes
        // unfollowed, and an unfollowed row sends "add" and becomes followed.
        Intent intent = new Intent("abooks.com.abooks.follow2");
        if(mList.get(position).isFollowed()){
            intent.putExtra("mess","sub");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            mList.get(position).setFollowed(false);
        }
        else{
            intent.putExtra("mess","add");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            mList.get(position).setFollowed(true);
        }
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void configRecyclerview() {
        final int numberColumns = 1;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // The spacing is 8/5 of space_grid2 in integer arithmetic; for 10 px that gives 16 px.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid2) * 8 / 5, numberColumns));

        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (inited) loadData();
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView.refresh();
                // Empties the rows at once; the refetch then replaces the list with the server's.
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
        // Without a network or a user token nothing is fetched; the spinner is stopped right away
        // in either case, not when the response arrives.
        if (NetworkStatusUtil.isNetworkConnect(getActivity()) && !TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            getFollowersFromServer();
        }
        refreshLayout.setRefreshing(false);

    }

    public void getFollowersFromServer() {

        // Takes no paging values, and the response is parsed as one JSON array holding all
        // followers.
        subscriptionGetList = AbookApi.getUserFollower(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookLike  ", "UserBookLike   jsonElement = " + jsonElement.toString());
                        Gson gson = new Gson();
                        mList = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<UserProfileFollow>>() {
                        }.getType());

                        // An empty array hides the list.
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
                        // Errors are only logged, and the current list stays on screen.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }


    @Override
    public void initView() {
        // Registered for "abooks.com.abooks.follow"; onDestroyView removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.follow"));
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            if (mess != null) {
                // Only a "follow" value under "mess" triggers a reload, and the action is not
                // checked.
                if (mess.equals("follow")) {
                    loadData();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // Cancels a request still in flight so its callback does not run after the views are gone.
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }

    }
}
