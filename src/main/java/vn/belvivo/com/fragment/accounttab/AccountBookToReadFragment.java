/*
 * Shows the signed-in user's books of one list type in a three-column grid, fetched from the
 * server 30 at a time. The shared mList and the inited flag drive paging. While inited is false,
 * loadData asks for offset 0 and the response replaces the list. Once inited is true, scrolling to
 * the end asks for offset mList.size() and the response is appended. Pull-to-refresh, a "to_read"
 * local broadcast and onStop each send the next load back to the first page, and responses are
 * handled on the main thread before they touch views or the adapter.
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
import vn.belvivo.com.adapter.UserProfileBookReadAdapter;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class AccountBookToReadFragment extends BaseFragment {

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    OnscrollRecyclerView onscrollRecyclerView;
    private UserProfileBookReadAdapter adapter;
    /**
     * Shared by the adapter and the fetch callback, and cleared and refilled in place, so the
     * adapter built in createAdapter keeps seeing the same list object.
     */
    private ArrayList<BookItemSyn> mList = new ArrayList<>();
    /**
     * False means the next response is a first page that replaces mList, and it also stops
     * load-more from firing before the first page arrives; it becomes true only after a successful
     * response.
     */
    private boolean inited = false;
    Subscription subscriptionGetList;

    /**
     * Sent to the server as the list type, and replaced by the "type" argument in getExtraData
     * when the fragment has arguments.
     */
    private String type = "reading";

    public AccountBookToReadFragment() {
    }

    /**
     * Keeps the type in the arguments bundle so it survives re-creation of the fragment and is
     * read back in getExtraData.
     */
    public static AccountBookToReadFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        AccountBookToReadFragment fragment = new AccountBookToReadFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getExtraData() {
        if (getArguments() != null) {
        type =  getArguments().getString("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new UserProfileBookReadAdapter(mList, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        final int numberColumns = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberColumns));
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), numberColumns));

        onscrollRecyclerView = new OnscrollRecyclerView((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (inited) loadData();
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The rows are emptied and the adapter notified first so old rows vanish at once;
                // with inited still true, loadData then asks for offset mList.size(), which is 0
                // after the clear.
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
        // Nothing is fetched without a network or a stored user token, but the spinner below is
        // stopped in every case, and right away rather than when the response arrives.
        if (NetworkStatusUtil.isNetworkConnect(getActivity()) && !TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            if (!inited)
                getdataReadingFromServer(0, type);
            else if (mList != null) {
                // Example: with 60 books loaded, the next request asks for 30 books starting at
                // offset 60.
                getdataReadingFromServer(mList.size(), type);
            }
        }
        refreshLayout.setRefreshing(false);

    }

    public void getdataReadingFromServer(int offset, String type) {
        // Runs the request on the io scheduler and delivers the result on the main thread; the
        // subscription is kept so onDestroyView can cancel it.
        subscriptionGetList = AbookApi.getListMyBook(30, offset, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("UserBookRead  ", "UserBookRead   jsonElement = " + jsonElement.toString());
                        Gson gson = new Gson();

                        // Only the "books" member of the response object is parsed into
                        // BookItemSyn items.
                        ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItemSyn>>() {
                        }.getType());
                        // A first-page response replaces whatever the list held, which matters
                        // when a broadcast or onStop reset inited while rows were already on
                        // screen.
                        if (!inited) {
                            mList.clear();
                            mList.addAll(tmpList);
                            inited = true;

                            // Ends the action mode held in the application-wide field and clears
                            // that field, only when a fresh first page arrives.
                            if (AbooksApplication.actionMode != null) {
                                AbooksApplication.actionMode.finish();
                                AbooksApplication.actionMode = null;
                            }
                        } else
                            mList.addAll(tmpList);

                        // An empty result hides the grid instead of showing an empty one.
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
                        // Failures are only logged; inited and mList stay as they were, so the
                        // next load asks for the same offset again.
                        Log.e("UserBookRead  ", "UserBookRead   = " + throwable.toString());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver registered in initView is removed here.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        // Cancels a request still in flight so its callback does not run after the views are gone.
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }

    }

    @Override
    public void initView() {
        // Registered for "abooks.com.abooks.mybook"; onDestroyView removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.mybook"));
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess2");

            if (action != null && mess != null) {
                // Only a "to_read" value under "mess2", with a non-null action, forces a reload
                // from the first page.
                if (mess.equals("to_read")) {
                    inited = false;
                    loadData();
                }
            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop","test");
        // When the fragment comes back, loading starts again from the first page.
        inited = false;

    }
}
