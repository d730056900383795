/*
 * Shows notifications in a paged list, with a random pair from the danhngon and tacgia string
 * arrays shown while the list is empty. loadData asks AbookApi for notifications starting at
 * offset 0 until the first page arrives, then at the current list size, so scrolling to the end
 * appends the next page. The inited flag decides whether a response replaces or extends
 * notification_list. A swipe to refresh and onStop both clear it, so the next load starts over.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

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

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.NotificationAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.Notification;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class ActivitiesFragment extends BaseFragment {


    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.tvDanhngon)
    AnyTextView tvDanhngon;
    @Bind(R.id.tvTacgia)
    AnyTextView tvTacgia;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout switch_bottom_dialog;
    private NotificationAdapter adapter;
    private OnscrollRecyclerView onscrollRecyclerView;
    private Subscription subscriptionNotification;
    private ArrayList<Notification> notification_list = new ArrayList<>();
    private ArrayList<String> danhngon = new ArrayList<>();
    private ArrayList<String> tacgia = new ArrayList<>();
    /**
     * False until the first page is stored; while it is false, onLoadMore does nothing and the
     * next response replaces the list instead of appending to it.
     */
    private boolean inited = false;


    public static ActivitiesFragment newInstance() {

        Bundle args = new Bundle();

        ActivitiesFragment fragment = new ActivitiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        String[] arrayNames = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<>(Arrays.asList(arrayNames));
        String[] arrayNames1 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<>(Arrays.asList(arrayNames1));
        // pos indexes both lists, so it must be in range for each of them.
        int pos = Utils.random(danhngon);
        tvDanhngon.setVisibility(View.VISIBLE);
        tvTacgia.setVisibility(View.VISIBLE);
        tvDanhngon.setText(danhngon.get(pos));
        tvTacgia.setText(tacgia.get(pos));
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
        adapter = new NotificationAdapter(notification_list, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        int heightGrid = getResources().getDimensionPixelOffset(R.dimen.space_grid2);
        recyclerView.addItemDecoration(new SpacesItemDecoration(heightGrid * 8 / 5, 1));
        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Scrolling before the first page has arrived fetches nothing.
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
                // Clearing inited makes the next response replace the list rather than append to
                // it; the old rows stay visible until then.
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
        // The next loadData after a stop therefore requests offset 0 and replaces the list.
        inited = false;
    }

    @Override
    public void loadData() {
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            // The offset follows the list length; for example, with 30 rows held, the next request
            // starts at 30.
            if (!inited) {
                getDatafromServer(0);
            } else {
                if (notification_list != null)
                    getDatafromServer(notification_list.size());
            }
        }
        // Called right after the request is started, so the spinner stops before the response
        // arrives.
        refreshLayout.setRefreshing(false);
    }

    public void getDatafromServer(int start) {
        // A page still pending is dropped, so it cannot land after this one.
        if (subscriptionNotification != null) {
            subscriptionNotification.unsubscribe();
        }
        // start is the offset handed to getNotification; the result arrives on the main thread,
        // where views may be touched.
        subscriptionNotification = AbookApi
                .getNotification(30, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Gson gson = new Gson();
                        ArrayList<Notification> tmp = gson.fromJson(jsonElement.getAsJsonObject().get("notifications"), new TypeToken<List<Notification>>() {
                        }.getType());
                        // A first-page response is assigned directly and later pages are appended;
                        // for example, 30 rows held plus 12 received gives 42 rows and a next
                        // offset of 42.
                        if (!inited) {
                            notification_list = tmp;
                            inited = true;
                        } else {
                            notification_list.addAll(tmp);
                        }
                        // A non-empty list hides the tvDanhngon and tvTacgia texts and shows the
                        // list; an empty one does the reverse.
                        if (notification_list.size() > 0) {
                            tvDanhngon.setVisibility(View.GONE);
                            tvTacgia.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            adapter.setNotification_list(notification_list);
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
                        // Errors are only logged, and the list and the inited flag stay as they
                        // were.
                        Log.e("getPromoted", "Promoted = " + throwable.toString());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
        // Drops a pending page so its callback does not update views after the view is destroyed.
        if (subscriptionNotification != null) {
            subscriptionNotification.unsubscribe();
        }
    }

}
