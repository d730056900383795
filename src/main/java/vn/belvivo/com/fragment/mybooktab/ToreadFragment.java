/*
 * Shows the signed-in user's "to_read" shelf in two lists, a three-column grid and a single-column
 * list, which share one backing list and one search filter. When the shelf is empty it shows a
 * random quote with its author instead. Each load either reads the local database when offline, or
 * syncs with the server's "to_read" list first; both paths end by redrawing from the database.
 * Selection runs through one action mode stored in AbooksApplication.actionMode, from which
 * checked books are deleted or moved to "read" or "reading". Each change is written to the
 * database first and then pushed with addBook. Local broadcasts on "abooks.com.abooks.mybook"
 * connect the shelves: this screen reloads on extra "mess2" and announces its own pushes under
 * "mess1" and "mess3".
 */
package vn.belvivo.com.fragment.mybooktab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ctrlplusz.anytextview.AnyTextView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.RecentAdapter;
import vn.belvivo.com.adapter.RecentAdapter2;
import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.commons.AbookPreferences;
import vn.belvivo.com.commons.Constants;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.BookItemSyn;
import vn.belvivo.com.network.AbookApi;
import vn.belvivo.com.service.NetworkStatusUtil;
import vn.belvivo.com.utils.DialogUtils;
import vn.belvivo.com.utils.OnscrollRecyclerView2;
import vn.belvivo.com.utils.Utils;
import vn.belvivo.com.view.RecentView;
import vn.belvivo.com.widget.SpacesItemDecoration;

/**
 * Both adapters receive this fragment as their selection callback, so onSelectedRecent below
 * drives the shared action mode for the grid and the list alike.
 */
public class ToreadFragment extends BaseFragment implements RecentAdapter.OnSelectedRecent {

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.rcv_viewlist2)
    RecyclerView recyclerView2;
    @Bind(R.id.tvDanhngon)
    AnyTextView tvDanhngon;
    @Bind(R.id.tvTacgia)
    AnyTextView tvTacgia;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.refresh_layout2)
    SwipeRefreshLayout refreshLayout2;
    /**
     * Kept so configRecyclerview can remove the previous decoration before adding a new one.
     * Without that, running it again would stack the spacing.
     */
    private RecyclerView.ItemDecoration item_dec,item_dec2;
    /**
     * Shared backing list for both adapters. getDataLocal points it at a fresh database list and
     * hands that list to each adapter through setRecents.
     */
    private ArrayList<BookItemSyn> mList = new ArrayList<>();
    private RecentAdapter adapter;
    private RecentAdapter2 adapter2;
    private ArrayList<String> danhngon = new ArrayList<>();
    private ArrayList<String> tacgia = new ArrayList<>();
    /**
     * False means the next server sync counts as a first load. getdataToreadFromServer2 may then
     * wipe the local "to_read" rows before inserting the server's, and it finishes any open action
     * mode. The broadcast receiver, both refresh listeners and onStop clear this flag.
     */
    private boolean inited = false;
    /**
     * Layout mode: 0 applies a three-column grid and 1 a single column. switchLayout flips this
     * value after applying it.
     */
    private int type = 0;
    private TextView read_btn, toread_btn, reading_btn;
    private View line1;
    private DatabaseHelper db;
    private Subscription subscriptionAddBook;
    private Subscription subscriptionGetList;
    private boolean last = false;
    private boolean start_loading = true;
    private int offset = 0;
    /**
     * Scroll trackers whose onLoadMore does nothing. The refresh listeners call refresh() on them
     * before reloading.
     */
    private OnscrollRecyclerView2 onscrollRecyclerView,onscrollRecyclerView2;
    private DialogPlus more_dialog;

    public ToreadFragment() {
    }
    /**
     * Reloads the shelf when another screen reports, under extra "mess2", that books were moved to
     * "to_read" or deleted. inited is cleared first, so the reload takes the first-load branch of
     * the sync.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess2");

            // Broadcasts without "mess2" are ignored, including the ones addBook sends. This keeps
            // the fragment from reloading in answer to its own pushes.
            if (action != null && mess != null && (mess.equals("to_read") || mess.equals("delete"))) {
                inited = false;
                loadData();

            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };


    /**
     * The arguments bundle is empty, and getExtraData reads nothing.
     */
    public static ToreadFragment newInstance() {
        Bundle args = new Bundle();
        ToreadFragment fragment = new ToreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ************************************************************************************************
     * #################################################################################################
     * -------------------------------------------------------------------------------------------------
     * @Override inherit BaseFragment
     * -------------------------------------------------------------------------------------------------
     * #################################################################################################
     * *************************************************************************************************
     */
    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so broadcasts sent while another
        // screen is on top (the reader, a book's details) are received too.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.mybook"));
        // The quote and author arrays are read at the same index, so R.array.danhngon and
        // R.array.tacgia must have equal lengths and matching order. pos is chosen from the quote
        // list only.
        String[] array_string = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<>(Arrays.asList(array_string));
        String[] array_string2 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<>(Arrays.asList(array_string2));
        int pos = Utils.random(danhngon);
        // The placeholder stays visible until getDataLocal finds books and hides it.
        tvDanhngon.setVisibility(View.VISIBLE);
        tvTacgia.setVisibility(View.VISIBLE);
        tvDanhngon.setText(danhngon.get(pos));
        tvTacgia.setText(tacgia.get(pos));

        // The bottom dialog must exist before the move action runs, since that action sets
        // listeners on the dialog's buttons and shows it.
        setupDialog();
    }

    @Override
    public void getExtraData() {

    }

    /**
     * Sends the same search text to both adapters so the grid and the list stay filtered alike. An
     * adapter that is not yet created, or that returns no filter, is skipped.
     */
    public void filterAdapter(CharSequence s) {
        if (adapter != null && adapter.getFilter() != null) {
            if (adapter.getFilter() != null) {
                Log.e("filterAdapter", "filterAdapter readingfragment = " + s);
                adapter.getFilter().filter(s);
            }

        }
        if (adapter2 != null && adapter2.getFilter() != null) {
            if (adapter2.getFilter() != null) {
                Log.e("filterAdapter", "filterAdapter readingfragment = " + s);
                adapter2.getFilter().filter(s);
            }

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_mybook;
    }

    @Override
    public void createAdapter() {
        // The cast requires the grid's layout manager to be a GridLayoutManager or still null.
        // configRecyclerview installs the grid manager.
        adapter = new RecentAdapter(mList, getActivity(), this,(GridLayoutManager)recyclerView.getLayoutManager());
        // Both RecentView callbacks are empty, so the adapters' show/hide requests change nothing
        // here. getDataLocal alone decides what is visible.
        adapter.setRecentView(new RecentView() {
            @Override
            public void showHideView(boolean isShow) {

            }
        });
        adapter2 = new RecentAdapter2(mList, getActivity(), this);
        adapter2.setRecentView(new RecentView() {
            @Override
            public void showHideView(boolean isShow) {

            }
        });
        // Both adapters wrap the same mList, so a change to a book's check mark or state shows in
        // both views once each adapter is notified.
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
    }


    @Override
    public void configRecyclerview() {
        // Pulling either list resets that list's scroll tracker and clears inited to force a
        // first-load sync. It also finishes any open selection mode, whose checked books belong to
        // the list being replaced.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView.refresh();
                inited = false;
                loadData();
                if(AbooksApplication.actionMode != null){
                    AbooksApplication.actionMode.finish();
                    AbooksApplication.actionMode = null;
                }
            }
        });
        refreshLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView2.refresh();
                inited = false;
                loadData();
                if(AbooksApplication.actionMode != null){
                    AbooksApplication.actionMode.finish();
                    AbooksApplication.actionMode = null;
                }
            }
        });
        recyclerView.scrollToPosition(0);
        // The grid starts at three columns. switchLayout then sets the span that matches the saved
        // mode.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(false);
        if (item_dec != null) {
            recyclerView.removeItemDecoration(item_dec);
        }
        // The decoration's second argument matches the column count: 3 for the grid here, 1 for
        // the list below.
        item_dec = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 3);
        recyclerView.addItemDecoration(item_dec);
        onscrollRecyclerView = new OnscrollRecyclerView2((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);

        recyclerView2.scrollToPosition(0);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setHasFixedSize(false);
        if (item_dec2 != null) {
            recyclerView2.removeItemDecoration(item_dec2);
        }
        item_dec2 = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 1);
        recyclerView2.addItemDecoration(item_dec2);
        // The cast holds because a LinearLayoutManager was installed just above. The list gets its
        // own tracker, separate from the grid's.
        onscrollRecyclerView2 = new OnscrollRecyclerView2((LinearLayoutManager) recyclerView2.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView2.addOnScrollListener(onscrollRecyclerView2);
        // The saved mode is read and applied through switchLayout. switchLayout notifies the
        // adapter, so the adapter must already exist when this runs.
        type = AbookPreferences.getInstance().getToReadListType();
        switchLayout();
    }
    /**
     * Applies the mode held in type to the grid and saves it for all three shelves, then leaves
     * type at the other value. Each call without reloading type therefore toggles the layout.
     * Example: type 0 sets span 3, stores 0 in all three preferences and leaves type at 1; the
     * next call sets span 1, stores 1 and leaves type at 0.
     */
    public void switchLayout() {
        if (type == 0) {
            type = 1;
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(3);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            // Writing the reading and read shelves' keys as well keeps the same layout choice on
            // all three shelves.
            AbookPreferences.getInstance().setReadingListType(0);
            AbookPreferences.getInstance().setToReadListType(0);
            AbookPreferences.getInstance().setReadListType(0);

        } else if (type == 1) {
            type = 0;
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(1);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            AbookPreferences.getInstance().setReadingListType(1);
            AbookPreferences.getInstance().setToReadListType(1);
            AbookPreferences.getInstance().setReadListType(1);
        }
    }

    @Override
    public void initPresenter() {
    }

    /**
     * inited is cleared so the first load after returning takes the first-load path.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "test");
        inited = false;
    }

    @Override
    public void loadData() {
        // A signed-out user (empty token) gets an empty shelf, and the database is not touched.
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            // Offline reads only the database. Online syncs from offset 0, and that sync reads the
            // database itself when it completes or fails.
            if (!NetworkStatusUtil.isNetworkConnect(getActivity())) {
                getDataLocal();
            } else {
                getdataToreadFromServer2(0);
            }
        } else {
            mList.clear();
            adapter.setRecents(mList,(GridLayoutManager) recyclerView.getLayoutManager());
            adapter.notifyDataSetChanged();
            adapter2.setRecents(mList);
            adapter2.notifyDataSetChanged();
        }
        // The spinners stop right away even while the server call is still pending. The lists
        // redraw later when the callback runs getDataLocal.
        refreshLayout.setRefreshing(false);
        refreshLayout2.setRefreshing(false);
    }

    /**
     * Rebuilds the shelf from the database rows of the current user, then shows either the lists
     * or the quote placeholder. It does nothing when the fragment has no activity, which matters
     * because the asynchronous server callbacks also call it.
     */
    public void getDataLocal() {
        if (getActivity() != null) {
            db = new DatabaseHelper(getActivity());
            mList.clear();
            mList = db.getListToRead(AbookPreferences.getInstance().getUserID());
            Log.e("mList", "getListToRead mList = " + mList.size());
            Log.e("mList", "getListToRead mList = " + mList.toString());

            if (mList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.VISIBLE);
                tvDanhngon.setVisibility(View.GONE);
                tvTacgia.setVisibility(View.GONE);
                // Reloading the saved type before switchLayout makes it apply the saved layout
                // rather than toggle away from it.
                type = AbookPreferences.getInstance().getToReadListType();
                switchLayout();
                adapter.setRecents(mList,(GridLayoutManager) recyclerView.getLayoutManager());
                adapter.notifyDataSetChanged();
                adapter2.setRecents(mList);
                adapter2.notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                    refreshLayout2.setRefreshing(false);
            } else {
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvDanhngon.setVisibility(View.VISIBLE);
                tvTacgia.setVisibility(View.VISIBLE);
            }
            // Any open selection mode is closed because its checked items refer to the list just
            // replaced.
            if(AbooksApplication.actionMode != null){
                AbooksApplication.actionMode.finish();
                AbooksApplication.actionMode = null;
            }
        }
    }

    /**
     * Syncs the "to_read" shelf with the server, fetching up to 1000 books from offset, then
     * redraws from the database. Server books are sorted newest first, and the newest is compared
     * with the local book at position offset. If local is newer, local changes and pending
     * deletions are pushed. If the server is newer, the local shelf takes the server's books. If
     * both are equal, the server's books are only seeded on the first sync. The offset parameter
     * shadows the field of the same name.
     */
    public void getdataToreadFromServer2(final int offset) {
        subscriptionGetList = AbookApi.getListMyBook(1000, offset, "to_read")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(final JsonElement jsonElement) {
                        Gson gson = new Gson();
                        Log.e("downloadBook", "downloadBook = " + jsonElement.toString());

                        // The reply must be an object holding a "books" array. Parsing runs on the
                        // main thread because observeOn has already moved delivery there.
                        final ArrayList<BookItemSyn> tmpList = gson.fromJson(
                                jsonElement.getAsJsonObject().get("books"),
                                new TypeToken<List<BookItemSyn>>() {
                                }.getType());

                        // Descending timestamp order puts the server's newest book at index 0,
                        // which the branches below compare against. Example: timestamps 100, 300,
                        // 200 sort to 300, 200, 100.
                        Collections.sort(tmpList,
                                new Comparator<BookItemSyn>() {
                                    @Override
                                    public int compare(BookItemSyn lhs,
                                                       BookItemSyn rhs) {
                                        return Long.compare(rhs.getExt().getTimestamp(), lhs.getExt().getTimestamp());
                                    }
                                });

                        // Local rows are read before any insert, so the comparison sees the state
                        // from before this sync.
                        db = new DatabaseHelper(getContext());
                        ArrayList<BookItemSyn> mList2 = db.getListToRead(AbookPreferences.getInstance().getUserID());
                            // When the local shelf has no book at offset (for offset 0, an empty
                            // shelf), every server book is simply inserted in the else branch
                            // below.
                            if (mList2.size() > offset) {
                                Log.e("mybook","local = "+mList2.get(offset).getBook_name()+"    "+mList2.get(offset).getExt().getTimestamp());
                                Log.e("mybook","server = "+(tmpList.isEmpty() ? "none" : tmpList.get(0).getBook_name()+"    "+tmpList.get(0).getExt().getTimestamp()));

                                // An empty server list counts as older than any local book.
                                if (tmpList.isEmpty() || mList2.get(offset).getExt().getTimestamp() > tmpList.get(0).getExt().getTimestamp()) {
                                    // While the stored last-update value is "0", the server's
                                    // books are inserted before pushing, and the current time is
                                    // stored so this seeding does not repeat. Example: local book
                                    // 1500 against server newest 1200 takes this branch.
                                    if(AbookPreferences.getInstance().getLastUpdateToRead().equals("0")){
                                        for(BookItemSyn tmp : tmpList){
                                            db.insertRecent(tmp);
                                        }
                                        AbookPreferences.getInstance().setLastUpdateToRead(String.valueOf(System.currentTimeMillis()));
                                    }
                                    ArrayList<BookItemSyn> addbookList = new ArrayList<>();
                                    ArrayList<BookItemSyn> deletebookList = new ArrayList<>();
                                    // Every local book the server lacks or holds older is pushed;
                                    // books with id "-1" are left out of the push list.
                                    for (BookItemSyn tmp : mList2) {
                                        boolean serverUpToDate = false;
                                        for (BookItemSyn tmp2 : tmpList) {
                                            if (tmp.getBook_id().equals(tmp2.getBook_id())) {
                                                // Example: a local copy at 1500 against a server
                                                // copy at 1200 gives false, so the local copy is
                                                // pushed. Local books with no server match also keep
                                                // false.
                                                serverUpToDate = tmp.getExt().getTimestamp() <= tmp2.getExt().getTimestamp();
                                                break;
                                            }
                                        }
                                        if (!serverUpToDate) {
                                            if(!tmp.getBook_id().equals("-1")) {
                                                addbookList.add(tmp);
                                            }
                                        }
                                    }
                                    // Pending deletions come from the database, replacing the
                                    // empty list created above. They are pushed with state
                                    // "delete" after the additions.
                                    deletebookList = db.getListDelete(AbookPreferences.getInstance().getUserID());
                                    if (addbookList.size() > 0) {
                                        addBook(addbookList,"to_read");
                                    }
                                    if (deletebookList.size() > 0) {
                                        addBook(deletebookList,"delete");
                                    }
                                } else if (mList2.get(offset).getExt().getTimestamp() < tmpList.get(0).getExt().getTimestamp()) {
                                    if(!inited) {
                                        db.deleteAllwithState("to_read");
                                    }
                                    for (BookItemSyn tmp : tmpList) {
                                        db.insertRecent(tmp);
                                    }
                                } else {
                                    // Equal timestamps: nothing is pushed, and only the first-sync
                                    // seeding can run.
                                    if(AbookPreferences.getInstance().getLastUpdateToRead().equals("0")){
                                        for(BookItemSyn tmp : tmpList){
                                            db.insertRecent(tmp);
                                        }
                                        AbookPreferences.getInstance().setLastUpdateToRead(String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            } else {
                                for (BookItemSyn tmp : tmpList) {
                                    db.insertRecent(tmp);
                                }
                            }

                        // Both branches redraw from the database. The first load also marks the
                        // shelf as loaded and closes any selection mode left over from the
                        // previous list.
                        if (!inited) {
                            inited = true;
                            if (AbooksApplication.actionMode != null) {
                                AbooksApplication.actionMode.finish();
                                AbooksApplication.actionMode = null;
                            }
                            start_loading = true;
                            getDataLocal();
                        } else {
                            getDataLocal();
                        }


                        // An empty server reply sets last.
                        if (tmpList.size() == 0) {
                            last = true;
                        }
                    }
                }, new Action1<Throwable>() {
                    // On failure the shelf still redraws from the database, so the local books
                    // stay visible when the server cannot be reached.
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("downloadBook", "downloadBook = " + throwable.toString());
                        start_loading = true;
                        getDataLocal();
                    }
                });
    }


    /**
     * Sync that fetches pages of 30 and merges book by book instead of comparing only the newest.
     * On a first load, each local book with a real id is matched by id against the page. A newer
     * server copy replaces the local row, while a newer local copy, or one the server lacks, is
     * queued for push. Server books absent locally are then inserted. When inited is already true,
     * it only redraws.
     */
    public void getdataToreadFromServer(int offset) {
        subscriptionGetList = AbookApi.getListMyBook(30, offset, "to_read")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(final JsonElement jsonElement) {
                        Gson gson = new Gson();
                        Log.e("downloadBook", "downloadBook = " + jsonElement.toString());

                        final ArrayList<BookItemSyn> tmpList = gson.fromJson(
                                jsonElement.getAsJsonObject().get("books"),
                                new TypeToken<List<BookItemSyn>>() {
                                }.getType());

                        final ArrayList<BookItemSyn> pushList = new ArrayList<>();
                        if (!inited) {
                            inited = true;
                            db = new DatabaseHelper(getContext());
                            mList.clear();
                            mList = db.getListToRead(AbookPreferences.getInstance().getUserID());
                            if (mList.size() > 0) {
                                for (BookItemSyn tmp_2 : mList) {
                                    boolean check2 = false;
                                    if(!tmp_2.getBook_id().equals("-1")) {
                                        for (BookItemSyn tmp : tmpList) {
                                            if (tmp_2.getBook_id().equals(tmp.getBook_id())) {
                                                // Example: local 100 against server 200 deletes the
                                                // local row and inserts the server copy. Local 300
                                                // against server 200 queues the local copy. Equal
                                                // timestamps change nothing, but the book still
                                                // counts as matched.
                                                if (tmp_2.getExt().getTimestamp() < tmp.getExt().getTimestamp()) {
                                                    db.deleteBook(tmp_2.getBook_id(), AbookPreferences.getInstance().getUserID());
                                                    db.insertRecent(tmp);
                                                }else if (tmp_2.getExt().getTimestamp() > tmp.getExt().getTimestamp()) {
                                                    pushList.add(tmp_2);
                                                }
                                                check2 = true;
                                                break;
                                            }
                                        }
                                        if(!check2) {
                                            pushList.add(tmp_2);
                                        }
                                    }
                                }
                                // Matching against mList, which was read before the merge, skips
                                // server books already handled above. Only books new to this
                                // device are inserted.
                                for (BookItemSyn tmp : tmpList) {
                                    boolean check = false;
                                    for (BookItemSyn tmp2 : mList) {
                                        if (tmp2.getBook_id().equals(tmp.getBook_id())) {
                                            check = true;
                                            break;
                                        }
                                    }
                                    if (!check) {
                                        db.insertRecent(tmp);
                                    }
                                }
                            } else {
                                // With an empty local shelf the whole page is inserted and nothing
                                // is pushed.
                                for(BookItemSyn tmp : tmpList){
                                    db.insertRecent(tmp);
                                }
                            }
                            if (AbooksApplication.actionMode != null) {
                                AbooksApplication.actionMode.finish();
                                AbooksApplication.actionMode = null;
                            }
                        }

                        // pushList can only be filled on a first load, so later calls push
                        // nothing.
                        if (pushList.size() > 0) {
                            addBook(pushList,"to_read");
                        }
                        if (tmpList.size() == 0) {
                            last = true;
                        }
                        start_loading = true;
                        getDataLocal();
                        Log.e("downloadBook", "downloadBook = " + jsonElement.toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("downloadBook", "downloadBook = " + throwable.toString());
                        start_loading = true;
                        getDataLocal();
                    }
                });
    }


    /**
     * Selection callback: opens one shared selection mode if none is open, then recounts the
     * checked books across all of mList and shows that count as the mode's title. The mode is kept
     * in AbooksApplication.actionMode so the refresh handlers and loads can finish it.
     */
    @Override
    public void onSelectedRecent(int position) {
        if (AbooksApplication.actionMode == null) {
            AbooksApplication.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    getActivity().getMenuInflater().inflate(R.menu.actionmode_delete, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed on prepare.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode actionMode, MenuItem item) {
                    // Checked books are collected here only to decide whether to ask for
                    // confirmation. The confirm handler collects them again when it runs.
                    if (item.getItemId() == R.id.delete) {
                        ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                        for (BookItemSyn recent : mList) {
                            if (recent.isCheck()) {
                                tmp_list.add(recent);
                            }
                        }
                        if (tmp_list.size() > 0) {
                            DialogUtils.showDialogDeleteBook(getActivity(), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    // Each checked book gets state "delete" and the current time,
                                    // and its row is updated, with a null path stored as an empty
                                    // string. For books whose id is not "-1", the downloaded
                                    // folder and both chapter tables are also removed.
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : mList) {
                                        if (recent.isCheck()) {
                                            recent.setState("delete");
                                            recent.getExt().setTimestamp(System.currentTimeMillis());
                                            db = new DatabaseHelper(getContext());
                                            if(recent.getExt().getPath() == null){
                                                recent.getExt().setPath("");
                                            }
                                            db.changeBookState(recent.getBook_id(),"delete",AbookPreferences.getInstance().getUserID(),recent.getExt().getPath(),String.valueOf(recent.getExt().getTimestamp()));
                                            if(!recent.getBook_id().equals("-1")) {
                                                File tmp = new File(Constants.DIR_DOWNLOAD + "/Download/" + recent.getBook_id());
                                                if (tmp.exists()) {
                                                    Utils.deleteDirectory(tmp);
                                                }
                                                db.deleteChapter(recent.getBook_id());
                                                db.deleteChapter2(recent.getBook_id());
                                            }
                                            Log.e("delete",recent.getBook_name()+"    "+ recent.getExt().getPath());
                                            tmp_list.add(recent);
                                        }
                                    }
                                    // Deleted books leave mList and are then pushed as "delete".
                                    // addBook sends them only when signed in and online.
                                    if (tmp_list.size() > 0) {
                                        for (BookItemSyn recent : tmp_list) {
                                            mList.remove(recent);
                                        }
                                        addBook(tmp_list, "delete");

                                        // The first remaining book whose id is not "-1" gets the
                                        // current time and the current user id, and its row is
                                        // deleted and inserted again. Only that one book is
                                        // touched, because of the break.
                                        for(int i = 0;i < mList.size();i++){
                                            if(!mList.get(i).getBook_id().equals("-1")){
                                                mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(mList.get(i).getBook_id(),AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(mList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    // Finishing the mode runs onDestroyActionMode, which clears
                                    // the remaining check marks before the adapters redraw.
                                    actionMode.finish();
                                    adapter.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog) {
                                    super.onNegative(dialog);
                                    dialog.dismiss();
                                }
                            });
                            // The move dialog is closed if it is showing, so it does not stay
                            // under the confirmation.
                            if (more_dialog.isShowing()) {
                                more_dialog.dismiss();
                            }
                        }
                    }
                    // Move sets fresh click listeners on the dialog's buttons each time, replacing
                    // earlier ones, then shows the dialog. The "to read" button stays hidden since
                    // these books are already on this shelf.
                    if (item.getItemId() == R.id.move){
                        ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                        for (BookItemSyn recent : mList) {
                            if (recent.isCheck()) {
                                tmp_list.add(recent);
                            }
                        }
                        if (tmp_list.size() > 0) {
                            // Moving to "read" follows the delete steps except that no files or
                            // chapters are removed. The books leave this shelf's list and are
                            // pushed with state "read".
                            read_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : mList) {
                                        if (recent.isCheck()) {
                                            recent.setState("read");
                                            recent.getExt().setTimestamp(System.currentTimeMillis());
                                            if (recent.getExt().getPath() == null) {
                                                recent.getExt().setPath("");
                                            }
                                            db = new DatabaseHelper(getContext());
                                            db.changeBookState(recent.getBook_id(), "read", AbookPreferences.getInstance().getUserID(), recent.getExt().getPath(), String.valueOf(recent.getExt().getTimestamp()));
                                            tmp_list.add(recent);
                                        }
                                    }
                                    if (tmp_list.size() > 0) {
                                        for (BookItemSyn recent : tmp_list) {
                                            mList.remove(recent);
                                        }
                                        addBook(tmp_list, "read");

                                        for(int i = 0;i < mList.size();i++){
                                            if(!mList.get(i).getBook_id().equals("-1")){
                                                mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(mList.get(i).getBook_id(),AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(mList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    actionMode.finish();
                                    more_dialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                }
                            });
                            // Same steps as the "read" button, with state "reading".
                            reading_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : mList) {
                                        if (recent.isCheck()) {
                                            recent.setState("reading");
                                            recent.getExt().setTimestamp(System.currentTimeMillis());
                                            if(recent.getExt().getPath() == null){
                                                recent.getExt().setPath("");
                                            }
                                            db = new DatabaseHelper(getContext());
                                            db.changeBookState(recent.getBook_id(),"reading",AbookPreferences.getInstance().getUserID(),recent.getExt().getPath(),String.valueOf(recent.getExt().getTimestamp()));
                                            tmp_list.add(recent);
                                        }
                                    }
                                    if (tmp_list.size() > 0) {
                                        for (BookItemSyn recent : tmp_list) {
                                            mList.remove(recent);
                                        }
                                        addBook(tmp_list, "reading");

                                        for(int i = 0;i < mList.size();i++){
                                            if(!mList.get(i).getBook_id().equals("-1")){
                                                mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(mList.get(i).getBook_id(),AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(mList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    actionMode.finish();
                                    more_dialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                }
                            });
                            more_dialog.show();
                        }
                    }

                    // Returning false reports the click as not handled, though both branches above
                    // have already done their work.
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // However the mode ends, every check mark and the shared reference are
                    // cleared, so the next selection opens a new mode.
                    for (BookItemSyn recent : mList) {
                        recent.setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    AbooksApplication.actionMode = null;
                }
            });
        }
        // The title counts checked books over the whole mList.
        int count = 0;
        for (BookItemSyn recent : mList) {
            if (recent.isCheck()) {
                count++;
            }
        }
        Log.i("recents", position + " " + count);
        AbooksApplication.actionMode.setTitle("" + count);
    }

    /**
     * Sends the books with the given state to the server only when signed in and online. Otherwise
     * nothing is sent and the change exists only in the local database. On success it broadcasts
     * the state under extras "mess1" and "mess3" so other tabs can reload. Errors are only logged.
     */
    public void addBook(final ArrayList<BookItemSyn> arrayList,final String state) {
            if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser()) && NetworkStatusUtil.isNetworkConnect(getActivity())) {
            // onDestroyView cancels this subscription, so the reply and its broadcast arrive only
            // while the view exists.
            subscriptionAddBook = AbookApi.addMyBook(arrayList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonElement>() {
                        @Override
                        public void call(final JsonElement jsonElement) {
                            Log.e("saveBookToRead", "saveBookToRead = " + jsonElement.toString());
                                Intent intent = new Intent("abooks.com.abooks.mybook");
                                // Only the other shelves' keys, as in ReadingFragment.addBook.
                                intent.putExtra("mess1", state).putExtra("mess3", state);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Log.e("saveBookToRead", "saveBookToRead = " + throwable.toString());
                        }
                    });
        }
    }

    /**
     * Builds the bottom sheet used for moving books. Its shelf buttons are looked up once here and
     * reused by each move action.
     */
    public void setupDialog() {
        more_dialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.popup_switch_mybook))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.drawable.support_drawable_2)
                .setMargin((int) getActivity().getResources().getDimension(R.dimen.space_grid), 0, (int) getActivity().getResources().getDimension(R.dimen.space_grid)
                        , (int) getActivity().getResources().getDimension(R.dimen.space_grid))
                .create();
        read_btn = (TextView) more_dialog.findViewById(R.id.read_btn);
        toread_btn = (TextView) more_dialog.findViewById(R.id.toread_btn);
        reading_btn = (TextView) more_dialog.findViewById(R.id.reading_btn);
        line1 = more_dialog.findViewById(R.id.line1);
        // The divider and the "to read" button are hidden because moving books to the shelf they
        // are already on has no meaning.
        line1.setVisibility(View.GONE);
        toread_btn.setVisibility(View.GONE);
    }

    /**
     * @Describe: giải phóng
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView, so broadcasts stop reaching this fragment once
        // its views are gone.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        Runtime.getRuntime().gc();
        // Pending server calls are cancelled so their callbacks no longer run against the
        // destroyed views.
        if (subscriptionAddBook != null) {
            subscriptionAddBook.unsubscribe();
        }
        if (subscriptionGetList != null) {
            subscriptionGetList.unsubscribe();
        }
    }
}
