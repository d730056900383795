/*
 * Shows promoted comments as a paged, pull-to-refresh list, with the tvDanhngon and tvTacgia texts
 * as the empty state. Paging follows the inited flag. While it is false, the next fetch asks from
 * offset 0 and replaces review_list. Once a page is handled it turns true, and later fetches start
 * at the list size and append. Scroll-to-end, pull-to-refresh and onStop all act on that flag.
 * subscriptionPromoted keeps the single request in flight so a newer one or onDestroyView can
 * cancel it.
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
import vn.belvivo.com.adapter.ReviewsAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.CommentPromoted;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class ReviewsFragment extends BaseFragment {

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.tvDanhngon)
    AnyTextView tvDanhngon;
    @Bind(R.id.tvTacgia)
    AnyTextView tvTacgia;
    private ReviewsAdapter adapter;
    private OnscrollRecyclerView onscrollRecyclerView;
    @Bind(R.id.bottomsheet)
    BottomSheetLayout switch_bottom_dialog;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    private Subscription subscriptionPromoted;
    private ArrayList<CommentPromoted> review_list = new ArrayList<>();
    private ArrayList<String> danhngon = new ArrayList<>();
    private ArrayList<String> tacgia = new ArrayList<>();
    /**
     * Set true only when a reply is handled; pull-to-refresh and onStop clear it so the next load
     * replaces the list.
     */
    private boolean inited = false;


    public static ReviewsFragment newInstance() {
        Bundle args = new Bundle();
        ReviewsFragment fragment = new ReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ReviewsFragment() {
    }

    @Override
    public void initView() {
        String[] arrayNames = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<>(Arrays.asList(arrayNames));

        String[] arrayNames1 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<>(Arrays.asList(arrayNames1));
        // pos indexes both lists, so R.array.tacgia must have an entry at every index of
        // R.array.danhngon.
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
        adapter = new ReviewsAdapter(review_list, getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        // Multiplying before dividing keeps precision in integer math. A space_grid2 offset of 7
        // px gives 56 / 5 = 11 px, where 7 / 5 * 8 would give 8.
        recyclerView.addItemDecoration(new SpacesItemDecoration(8 * getResources().getDimensionPixelOffset(R.dimen.space_grid2) / 5, 1));
        onscrollRecyclerView = new OnscrollRecyclerView((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // Before the first page is handled, a scroll load would request offset 0 again and
                // cancel the initial request still pending.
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
                // With inited cleared, loadData fetches offset 0, and the reply replaces
                // review_list instead of extending it.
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
        // After a stop, the next loadData reloads from the start instead of appending.
        inited = false;
    }

    @Override
    public void loadData() {
        // No sign-in check is made here; without a connection nothing is requested and the current
        // list stays.
        if (NetworkStatusUtil.isNetworkConnect(getActivity())) {
            if (!inited){
                getDatafromServer(0);
            }else {
                if (review_list != null){
                    // Example: with 30 reviews listed and inited true, the request starts at 30; a
                    // reply of 30 more makes the list 60.
                    getDatafromServer(review_list.size());
                }
            }
        }
        // Stops the spinner as soon as the request is issued, since the reply arrives later on the
        // main thread.
        refreshLayout.setRefreshing(false);
    }

    public void getDatafromServer(int start) {
        // start is passed as the item offset, and 30 items are requested per call. A page still
        // pending is dropped, so it cannot land after this one.
        if (subscriptionPromoted != null)
            subscriptionPromoted.unsubscribe();
        subscriptionPromoted = AbookApi.getPromotedComment(30, 1, start)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Gson gson = new Gson();
                        // Parses the comments array of the response object into a new list.
                        ArrayList<CommentPromoted> tmp = gson.fromJson(jsonElement.getAsJsonObject().get("comments"), new TypeToken<List<CommentPromoted>>() {
                        }.getType());


                        if (!inited) {
                            review_list = tmp;
                            inited = true;
                        } else {
                            review_list.addAll(tmp);
                        }

                        // An empty result hides the list and shows the two text views filled in
                        // initView.
                        if (review_list.size() > 0) {
                            tvDanhngon.setVisibility(View.GONE);
                            tvTacgia.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter is given the list on each page because a fresh load
                            // swaps review_list for a new object.
                            adapter.setReviews_list(review_list);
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
                        // Errors are only logged; review_list, inited and the views keep their
                        // state.
                        Log.e("getPromoted", "Promoted = " + throwable.toString());
                    }
                });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();

        // Cancels a pending request so its callback cannot reach views after the fragment's view
        // is destroyed.
        if (subscriptionPromoted != null)
            subscriptionPromoted.unsubscribe();
    }
}
