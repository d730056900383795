/*
 * Shows the users who follow a given user, in a vertical list with pull-to-refresh. newInstance
 * stores the user id in the arguments bundle and getExtraData reads it back. createAdapter passes
 * userFollowPresenter to the adapter, so initPresenter has to run before it, and
 * configRecyclerview uses the adapter in its refresh listener. Each loadData call fetches the
 * whole follower array and swaps it in as mList. The presenter calls back into updateFollow to
 * flip a row's followed flag.
 */
package vn.belvivo.com.fragment.userprofile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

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
import vn.belvivo.com.model.UserProfileFollow;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.presenter.UserFollowPresenter;
import vn.belvivo.com.presenterIplm.UserFollowPresenterIplm;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.UserFollowView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class UserFollowerFragment extends BaseFragment implements UserFollowView {

    /**
     * Backing list for the adapter. The success handler replaces it with the parsed array, so the
     * adapter is handed the new list through setList.
     */
    private ArrayList<UserProfileFollow> mList = new ArrayList<>();

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    OnscrollRecyclerView onscrollRecyclerView;

    private UserFollowAdapter adapter;

    private String userId;

    /**
     * Held so onDestroyView can cancel the request; each getFollowersFromServer call overwrites it
     * with the newest one.
     */
    Subscription subscriptionGetList;

    private UserFollowPresenter userFollowPresenter;

    /**
     * Scroll-triggered loading only calls loadData while this is true; it starts false.
     */
    private boolean inited = false;

    /**
     * The id is stored under the key "userId", the same key getExtraData reads; a null id is
     * stored as null.
     */
    public static UserFollowerFragment newInstance(String userid) {
        Bundle args = new Bundle();
        args.putString("userId", userid);
        UserFollowerFragment fragment = new UserFollowerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void getExtraData() {
        // Without arguments, userId stays null and is passed to the API call as it is.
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
        // The adapter receives whatever userFollowPresenter holds now, so it is null if
        // initPresenter has not run yet.
        adapter = new UserFollowAdapter(mList, getContext(), userFollowPresenter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateFollow(int position) {
        // Flips one row's flag; for example, a followed row becomes unfollowed. A position outside
        // the list throws from get. The whole list is then redrawn.
        if (mList.get(position).isFollowed()) {
            mList.get(position).setFollowed(false);
        } else {
            mList.get(position).setFollowed(true);
        }
        adapter.setList(mList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // The offset is scaled by 8/5 in integer math. For example, 10 px becomes 10*8/5 = 16 px.
        // Multiplying first keeps the fraction from truncating to 1.
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid2)*8/5, 1));
        // The cast relies on the LinearLayoutManager set just above.
        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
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
                // The list is emptied and redrawn before reloading. If the device is offline,
                // loadData requests nothing and the list stays empty.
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
        // When offline nothing is requested, but the spinner is still stopped below.
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            getFollowersFromServer();
        }
        // The spinner stops as soon as the request starts, not when its response arrives.
        refreshLayout.setRefreshing(false);
    }

    public void getFollowersFromServer() {
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // may touch views.
        subscriptionGetList = AbookApi.getUserFollower(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookLike  ", "UserBookLike   jsonElement = " + jsonElement.toString());

                        Gson gson = new Gson();
                        // Gson builds a fresh list from the array, dropping whatever mList held
                        // before.
                        mList = gson.fromJson(jsonElement.getAsJsonArray(), new TypeToken<List<UserProfileFollow>>() {
                        }.getType());
                        // An empty result hides the list instead of showing no rows. In that case
                        // the adapter keeps its previous list.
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
                        // Failures are logged and told; the list and views are left as they were.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                        Toast.makeText(getActivity(), "Đã có lỗi xảy ra.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling keeps a late response from touching views that are already released.
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
    }
}
