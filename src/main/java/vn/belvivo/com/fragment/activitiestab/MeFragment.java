/*
 * Shows the signed-in user's activity feed as a paged, pull-to-refresh list, or a login prompt in
 * its place when no user token is stored. loadData chooses between the two views. With a token and
 * a connection, it calls getDatafromServer, which fetches off the main thread and handles the
 * reply on it. The inited flag drives paging: while false, the next fetch starts at offset 0 and
 * replaces the list. Once a page is handled, inited is true and later fetches start at the list
 * size and append. Scroll-to-end, pull-to-refresh, a successful login return and onStop act
 * through loadData or that flag.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.ctrlplusz.anytextview.AnyTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.LoginActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.adapter.ActivitiesAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.model.Activities;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class MeFragment extends BaseFragment {

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.tvDanhngon)
    AnyTextView tvDanhngon;
    @Bind(R.id.tvTacgia)
    AnyTextView tvTacgia;
    private ActivitiesAdapter adapter;
    private OnscrollRecyclerView onscrollRecyclerView;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout switch_bottom_dialog;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.login_text)
    AnyTextView login_text;
    @Bind(R.id.login_layout)
    RelativeLayout login_layout;
    @Bind(R.id.viewLogin)
    RelativeLayout viewLogin;
    /**
     * Holds the request in flight so a newer request or onDestroyView can cancel it; null until
     * the first fetch.
     */
    private Subscription subscriptionActivity;
    /**
     * The first page replaces this reference instead of filling it, so the adapter must be handed
     * the list again after each page.
     */
    private ArrayList<Activities> activities_list = new ArrayList<>();
    private ArrayList<String> danhngon = new ArrayList<>();
    private ArrayList<String> tacgia = new ArrayList<>();
    /**
     * Set true only when a page response is handled; pull-to-refresh and onStop clear it so the
     * next fetch is a fresh load.
     */
    private boolean inited = false;


    public MeFragment() {
    }


    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {
        String[] arrayNames = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<>(Arrays.asList(arrayNames));

        String[] arrayNames1 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<>(Arrays.asList(arrayNames1));
        // pos indexes both lists, so R.array.tacgia must have an entry at every index that
        // R.array.danhngon has.
        int pos = Utils.random(danhngon);
        tvDanhngon.setVisibility(View.VISIBLE);
        tvTacgia.setVisibility(View.VISIBLE);
        tvDanhngon.setText(danhngon.get(pos));
        tvTacgia.setText(tacgia.get(pos));
        viewLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentLogin();
            }
        });
    }

    private void intentLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // Request code 3 is the value onActivityResult checks to recognise the login screen's
        // result.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login return that carries an intent reloads; a cancelled login or
        // another request code leaves the view unchanged.
        if (requestCode == 3
                && resultCode == Activity.RESULT_OK
                && data != null) {
           loadData();
        }
    }

    @Override
    public void getExtraData() {


    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview;
    }

    @Override
    public void createAdapter() {
        adapter = new ActivitiesAdapter(activities_list, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // The spacing is four times the space_grid3 dimension in pixels; for example, an offset of
        // 6 px gives 24 px.
        recyclerView.addItemDecoration(new SpacesItemDecoration(4 * getResources().getDimensionPixelOffset(R.dimen.space_grid3), 1));
        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Scroll paging waits for the first page. Before that, loadData would request
                // offset 0 again, and the unsubscribe in getDatafromServer would drop the first
                // request still pending.
                if (inited) {
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView.refresh();
                // With inited cleared, the loadData below fetches from offset 0, and the reply
                // replaces the list instead of being appended.
                inited = false;
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "test");
        // After a stop, the next loadData reloads from offset 0 and replaces what is shown instead
        // of adding a page.
        inited = false;
    }

    @Override
    public void loadData() {
        // A non-empty token is the only sign-in test. Without one, the list is emptied and the
        // login prompt shown even when a network is available.
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            // Without a connection nothing is fetched, yet the list view still replaces the login
            // prompt below.
            if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
                if (!inited){
                    getDatafromServer(0);
                }else {
                    if (activities_list != null){
                        // Example: with 30 items listed and inited true, the request starts at 30;
                        // a reply of 30 more makes the list 60.
                        getDatafromServer(activities_list.size());
                    }
                }
            }
            login_layout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            // The adapter is pointed at the emptied list and notified so the rows shown before are
            // removed.
            if (activities_list != null) {
                activities_list.clear();
                adapter.setActivities_list(activities_list);
                adapter.notifyDataSetChanged();
            }
            login_layout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            tvDanhngon.setVisibility(View.GONE);
            tvTacgia.setVisibility(View.GONE);
        }

        // The fetch is asynchronous, so the spinner stops as soon as the request is issued, not
        // when its data arrives.
        refreshLayout.setRefreshing(false);
    }

    public void getDatafromServer(int start) {
        // A page still pending is dropped, so it cannot land after this one.
        if (subscriptionActivity != null)
            subscriptionActivity.unsubscribe();
        // start is the list size, or 0 for a fresh load, and 30 is passed on each call. The call
        // runs on an io thread, and the callbacks run on the main thread, where views may be
        // changed.
        subscriptionActivity = AbookApi.getUserActivities(start, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Gson gson = new Gson();
                        // Reads the activities array of the response object into a new list.
                        ArrayList<Activities> tmp = gson.fromJson(jsonElement.getAsJsonObject().get("activities"), new TypeToken<List<Activities>>() {}.getType());


                        // A fresh load takes the parsed list as the data; a later page is
                        // appended, so the next offset grows by that page's size.
                        if (!inited) {
                            activities_list = tmp;
                            inited = true;
                        } else {
                            activities_list.addAll(tmp);
                        }

                        // An empty result hides the list and shows instead the tvDanhngon and
                        // tvTacgia texts set in initView.
                        if (activities_list.size() > 0) {
                            tvDanhngon.setVisibility(View.GONE);
                            tvTacgia.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Needed on each page because a fresh load swaps activities_list for a
                            // new object the adapter does not yet hold.
                            adapter.setActivities_list(activities_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvDanhngon.setVisibility(View.VISIBLE);
                            tvTacgia.setVisibility(View.VISIBLE);
                        }

                        Log.e("getPromoted", "Promoted = " + jsonElement.toString());
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged: the list, inited and the views keep their
                        // state, and loadData has already stopped the spinner.
                        Log.e("getPromoted", "Promoted = " + throwable.toString());
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();

        // Cancels a request still in flight so its callback does not touch views after the
        // fragment's view is destroyed.
        if (subscriptionActivity != null)
            subscriptionActivity.unsubscribe();
    }
}
