/*
 * Shows the signed-in user's "reading" books in two lists fed from one shared list: a grid that
 * switchLayout toggles between three columns and one, and a vertical list. loadData picks the
 * source: with no token both lists are emptied, offline getDataLocal reads the database, and
 * online getdataReadingFromServer2 merges the server list into the database by timestamp, pushes
 * newer local rows through addBook and reloads from the database. Selecting books starts a shared
 * action mode whose delete and move actions write the database before pushing. The inited flag,
 * reset by onStop, pull-to-refresh and the receiver, lets the next sync clear local reading rows.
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
 * Receives selection changes from RecentAdapter through onSelectedRecent.
 */
public class ReadingFragment extends BaseFragment implements RecentAdapter.OnSelectedRecent {


    /**
     * Takes no arguments; the empty bundle only gives the fragment an arguments object.
     */
    public static ReadingFragment newInstance() {
        Bundle args = new Bundle();
        ReadingFragment fragment = new ReadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both adapters are built on mList and are given each reloaded list through setRecents.
     */
    private RecentAdapter adapter;
    private RecentAdapter2 adapter2;
    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.rcv_viewlist2)
    RecyclerView recyclerView2;
    @Bind(R.id.tvDanhngon)
    AnyTextView tvDanhngon;
    @Bind(R.id.tvTacgia)
    AnyTextView tvTacgia;
    /**
     * getDataLocal replaces this field with a new list from the database, so a reference kept from
     * before a reload points at the old rows. The action mode handlers read the field itself when
     * they look for checked books and remove moved ones.
     */
    private ArrayList<BookItemSyn> mList = new ArrayList<BookItemSyn>();
    /**
     * danhngon and tacgia are read as parallel lists: initView uses one random index into both, so
     * entry i of one is shown with entry i of the other.
     */
    private ArrayList<String> danhngon = new ArrayList<String>();
    private ArrayList<String> tacgia = new ArrayList<String>();
    /**
     * Both subscriptions are kept so onDestroyView can cancel a request still in flight; each new
     * request overwrites the previous handle.
     */
    private Subscription subscriptionGetList;
    private Subscription subscriptionAddBook;
    /**
     * False until a server sync completes after the view was created, stopped, refreshed or told
     * to reload. While it is false, a sync that finds the server newer first deletes all local
     * reading rows, and a completed sync ends any open action mode.
     */
    private boolean inited = false;
    /**
     * Holds the mode switchLayout applies next, not the current one: 0 gives three columns, 1
     * gives one column.
     */
    private int type = 0;
    /**
     * Set once a server fetch returns no books.
     */
    private boolean last = false;
    private boolean start_loading = true;
    private int offset = 0;
    /**
     * Bottom dialog from setupDialog offering moves to read or to_read; its button listeners are
     * replaced each time the move action runs.
     */
    private DialogPlus more_dialog;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.refresh_layout2)
    SwipeRefreshLayout refreshLayout2;

    private View line2;

    private TextView read_btn;
    private TextView reading_btn;
    private TextView toread_btn;

    /**
     * Kept so configRecyclerview can remove the decoration it added before; otherwise each run
     * would add its spacing on top of the old spacing.
     */
    private RecyclerView.ItemDecoration item_dec;
    private RecyclerView.ItemDecoration item_dec2;

    private DatabaseHelper db;

    /**
     * onLoadMore does nothing in either listener; refresh is called on each pull before reloading.
     */
    private OnscrollRecyclerView2 onscrollRecyclerView, onscrollRecyclerView2;

    /**
     * Reloads only for an intent whose mess1 extra is "reading". addBook's broadcasts carry mess2
     * and mess3 but no mess1, so this fragment's own pushes do not make it reload. inited is
     * cleared first so the sync treats the reload as a fresh one.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess1");

            if (action != null && mess != null && mess.equals("reading")) {
                inited = false;
                loadData();
            }

            Log.d("Local BroadCast", "Recieved " + action);
        }
    };

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so broadcasts sent while another
        // screen is on top (the reader, a book's details) are received too.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.mybook"));
        String[] arrayNames = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<String>(Arrays.asList(arrayNames));
        String[] arrayNames1 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<String>(Arrays.asList(arrayNames1));
        // The quote and author are shown while the shelf has no books; getDataLocal hides them
        // once books are found.
        int pos = Utils.random(danhngon);
        tvDanhngon.setVisibility(View.VISIBLE);
        tvTacgia.setVisibility(View.VISIBLE);
        tvDanhngon.setText(danhngon.get(pos));
        tvTacgia.setText(tacgia.get(pos));
        // more_dialog must exist before the action mode's delete or move actions run, since both
        // call into it.
        setupDialog();
    }

    /**
     * Passes the same search text to both adapters so the grid and the list filter alike; an
     * adapter that is missing or has no filter is skipped.
     */
    public void filterAdapter(CharSequence charSequence) {
        if (adapter != null && adapter.getFilter() != null) {
            if (adapter.getFilter() != null) {
                Log.e("filterAdapter", "filterAdapter readingfragment = " + charSequence);
                adapter.getFilter().filter(charSequence);
            }
        }

        if (adapter2 != null && adapter2.getFilter() != null) {
            if (adapter2.getFilter() != null) {
                Log.e("filterAdapter2", "filterAdapter2 readingfragment = " + charSequence);
                adapter2.getFilter().filter(charSequence);
            }
        }

    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mybook;
    }

    /**
     * Both adapters start on the same mList. The cast needs recyclerView to hold a
     * GridLayoutManager when this runs. The RecentView callbacks are empty, so the adapters' show
     * and hide requests change nothing here.
     */
    @Override
    public void createAdapter() {
        adapter = new RecentAdapter(mList, getActivity(), this, (GridLayoutManager) recyclerView.getLayoutManager());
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

        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

    }

    /**
     * Wires both pull-to-refresh controls to the same reload and gives the first list a grid and
     * the second a vertical list, each with spacing and a scroll listener. It then restores the
     * saved layout mode.
     */
    @Override
    public void configRecyclerview() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // onscrollRecyclerView is assigned further down this method; the listener only
                // runs on a later pull, by which time it is set.
                onscrollRecyclerView.refresh();

                // Clearing inited lets the sync that follows replace local reading rows with the
                // server's when the server is newer.
                inited = false;
                loadData();

                // The checked books live in the list that the reload replaces, so an open
                // selection is ended.
                if (AbooksApplication.actionMode != null) {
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

                if (AbooksApplication.actionMode != null) {
                    AbooksApplication.actionMode.finish();
                    AbooksApplication.actionMode = null;
                }
            }
        });

        recyclerView.scrollToPosition(0);
        // Starts at three columns; switchLayout below may drop it to one according to the saved
        // mode.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(false);
        if (item_dec != null) {
            recyclerView.removeItemDecoration(item_dec);
        }
        item_dec = new SpacesItemDecoration(getResources().
                getDimensionPixelOffset(R.dimen.space_grid), 3);
        recyclerView.addItemDecoration(item_dec);

        // No further pages are requested on scroll; the server fetch asks for up to 1000 books in
        // one call.
        onscrollRecyclerView = new OnscrollRecyclerView2(
                (GridLayoutManager) recyclerView.getLayoutManager()) {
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
        item_dec2 = new SpacesItemDecoration(getResources().
                getDimensionPixelOffset(R.dimen.space_grid), 1);
        recyclerView2.addItemDecoration(item_dec2);

        // Same empty paging for the vertical list; the cast matches the LinearLayoutManager set
        // just above.
        onscrollRecyclerView2 = new OnscrollRecyclerView2(
                (LinearLayoutManager) recyclerView2.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView2.addOnScrollListener(onscrollRecyclerView2);

        // Example: a saved value of 1 sets type to 1, so switchLayout sets one column, saves 1
        // again and leaves type at 0 for the next toggle.
        type = AbookPreferences.getInstance().getReadingListType();
        switchLayout();

    }

    /**
     * Applies the mode held in type, saves it and flips type so the next call applies the other
     * mode. With type 0 the grid gets three columns, 0 is saved and type becomes 1; with type 1 it
     * gets one column, 1 is saved and type becomes 0. The same value is saved for the to-read and
     * read shelves too. adapter must already exist and recyclerView must hold a GridLayoutManager.
     */
    public void switchLayout() {
        if (type == 0) {
            type = 1;
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(3);
            // Rebinds every item so the rows are redrawn for the new span count.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());

            AbookPreferences.getInstance().setReadingListType(0);
            AbookPreferences.getInstance().setToReadListType(0);
            AbookPreferences.getInstance().setReadListType(0);

        } else {
            if (type == 1) {
                type = 0;
                ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(1);
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());

                AbookPreferences.getInstance().setReadingListType(1);
                AbookPreferences.getInstance().setToReadListType(1);
                AbookPreferences.getInstance().setReadListType(1);
            }
        }
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Clearing inited makes the first sync after the fragment returns behave like a fresh one.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop", "test");
        inited = false;
    }

    /**
     * A non-empty token is taken as signed in. The online path is asynchronous: the response later
     * writes the database and calls getDataLocal, and a failure falls back to getDataLocal as
     * well.
     */
    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            if (!NetworkStatusUtil.isNetworkConnect(getActivity())) {
                getDataLocal();
            } else {
                getdataReadingFromServer2(0);
            }

        } else {
            // Signed out: both adapters are pointed at the emptied list so no earlier books stay
            // on screen.
            mList.clear();
            adapter.setRecents(mList, (GridLayoutManager) recyclerView.getLayoutManager());
            adapter.notifyDataSetChanged();
            adapter2.setRecents(mList);
            adapter2.notifyDataSetChanged();
        }

        // Both spinners stop here at once, even while the server request is still running.
        refreshLayout.setRefreshing(false);
        refreshLayout2.setRefreshing(false);
    }

    /**
     * Does nothing once the fragment has no activity, since the database helper needs it as
     * context. Reads the current user's rows from getListRecent into a new mList and shows them.
     * When there are none, both lists are hidden and the quote returns, and the adapters are not
     * updated.
     */
    public void getDataLocal() {
        if (getActivity() != null) {

            db = new DatabaseHelper(getActivity());
            mList.clear();
            mList = db.getListRecent(AbookPreferences.getInstance().getUserID());
            Log.e("mList", "getListRecent mList = " + mList.size());
            Log.e("mList", "getListRecent mList = " + mList.toString());
            // With rows present, the lists show and the quote hides, and both adapters are pointed
            // at the new list before being notified.
            if (mList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.VISIBLE);
                tvDanhngon.setVisibility(View.GONE);
                tvTacgia.setVisibility(View.GONE);
                // Re-applies the saved layout mode on each reload, because the previous
                // switchLayout call flipped type.
                type = AbookPreferences.getInstance().getReadingListType();
                switchLayout();
                adapter.setRecents(mList, (GridLayoutManager) recyclerView.getLayoutManager());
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

            // The selection flags were on the replaced list, so any open action mode is ended.
            if (AbooksApplication.actionMode != null) {
                AbooksApplication.actionMode.finish();
                AbooksApplication.actionMode = null;
            }
        }
    }

    /**
     * Fetches up to 1000 of the server's reading books starting at offset, sorts them newest
     * first, reconciles them with the local rows and reloads the lists from the database. Local
     * newer or server empty pushes local changes. Server newer inserts the server rows, after
     * clearing local reading rows on the first sync. Equal timestamps import only while no sync
     * time is recorded. No local row at index offset imports everything. Errors fall back to the
     * local rows.
     */
    public void getdataReadingFromServer2(final int offset) {
        subscriptionGetList = AbookApi.getListMyBook(1000, offset, "reading").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Gson gson = new Gson();
                Log.e("downloadBook", "downloadBook = " + jsonElement.toString());
                ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get(
                        "books"),
                        new TypeToken<List<BookItemSyn>>() {
                        }.getType());

                // Sorting puts the newest server book at index 0, which is the one the timestamp
                // comparison below reads.
                tmpList = sortList(tmpList);

                db = new DatabaseHelper(getContext());
                ArrayList<BookItemSyn> mList2 = db.getListRecent(AbookPreferences.getInstance().getUserID());

                // Compare the newest local book with the newest server book to decide which side is up to date
                if (mList2.size() > offset) {
                    Log.e("mybook", "local = " + mList2.get(offset).getBook_name() + "    " + mList2.get(offset).getExt().getTimestamp());
                    Log.e("mybook", "server = " + (tmpList.isEmpty() ? "none" : tmpList.get(0).getBook_name() + "    " + tmpList.get(0).getExt().getTimestamp()));

                    // The local side is newer (or the server has no book at all), so local rows are
                    // kept and local changes are pushed up instead of being overwritten.
                    if (tmpList.isEmpty() || mList2.get(offset).getExt().getTimestamp() > tmpList.get(0).getExt().getTimestamp()) {
                        // "0" is treated as no sync recorded yet: the server rows are imported
                        // once and the current time is stored, so later local-newer syncs skip
                        // this import.
                        if (AbookPreferences.getInstance().getLastUpdateReading().equals("0")) {
                            for (BookItemSyn tmp : tmpList) {
                                db.insertRecent(tmp);
                            }
                            AbookPreferences.getInstance().setLastUpdateReading(String.valueOf(System.currentTimeMillis()));
                        }

                        ArrayList<BookItemSyn> addbookList = new ArrayList<BookItemSyn>();

                        // Every local book the server lacks or holds with an older timestamp is
                        // queued. Entries with id "-1" are never queued.
                        for (BookItemSyn tmp1 : mList2) {
                            // Example: local A at 500 against server A at 400 is queued, and local
                            // B at 300 against server B at 300 is not. Local C, absent from the
                            // server, is queued because the flag stays false.
                            boolean serverUpToDate = false;
                            for (BookItemSyn tmp2 : tmpList) {
                                if (tmp1.getBook_id().equals(tmp2.getBook_id())) {
                                    serverUpToDate = tmp1.getExt().getTimestamp() <= tmp2.getExt().getTimestamp();
                                    break;
                                }
                            }

                            if (!serverUpToDate && !tmp1.getBook_id().equals("-1")) {
                                addbookList.add(tmp1);
                            }
                        }

                        // Rows the database lists for deletion are sent with state "delete", so
                        // local deletions also reach the server on this sync.
                        ArrayList<BookItemSyn> deletebookList = db.getListDelete(AbookPreferences.getInstance().getUserID());

                        if (addbookList.size() > 0) {
                            addBook(addbookList, "reading");
                        }

                        if (deletebookList.size() > 0) {
                            addBook(deletebookList, "delete");
                        }

                    } else {
                        // Only a strictly newer server book gets here; equal timestamps fall to
                        // the else branch.
                        if (mList2.get(offset).getExt().getTimestamp() < tmpList.get(0).getExt().getTimestamp()) {
                            // On the first sync the local reading rows are cleared first, so books
                            // the server no longer lists disappear; later syncs only insert over
                            // what is there.
                            if (!inited) {
                                db.deleteAllwithState("reading");
                            }

                            for (BookItemSyn tmp : tmpList) {
                                db.insertRecent(tmp);
                            }

                        } else {
                            if (AbookPreferences.getInstance().getLastUpdateReading().equals("0")) {
                                Log.e("mybook", AbookPreferences.getInstance().getLastUpdateReading() + "   " + System.currentTimeMillis());
                                for (BookItemSyn tmp : tmpList) {
                                    db.insertRecent(tmp);
                                }
                                AbookPreferences.getInstance().setLastUpdateReading(String.valueOf(System.currentTimeMillis()));
                            }
                        }
                    }
                } else {
                    // No local row exists at index offset, which with offset 0 means the local
                    // list is empty; every server book is imported and the sync time is recorded.
                    for (BookItemSyn tmp : tmpList) {
                        db.insertRecent(tmp);
                    }
                    AbookPreferences.getInstance().setLastUpdateReading(String.valueOf(System.currentTimeMillis()));
                }

                // Both branches reload from the database. The first completed sync after a reset
                // also ends any open action mode and sets inited, so later syncs keep local rows.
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

                if (tmpList.size() == 0)
                    last = true;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the lists still show the database rows.
                Log.e("downloadBook", "downloadBook = " + throwable.toString());
                start_loading = true;
                getDataLocal();

            }
        });
    }

    /**
     * Sorts by ext timestamp, newest first. It sorts in place and returns the same list. Example:
     * 100, 300, 200 becomes 300, 200, 100.
     */
    public ArrayList<BookItemSyn> sortList(ArrayList<BookItemSyn> arrayList) {
        Collections.sort(arrayList, new Comparator<BookItemSyn>() {

            @Override
            public int compare(BookItemSyn lhs, BookItemSyn rhs) {

                // Passing rhs first gives descending order; Long.compare avoids the overflow that
                // subtracting two long timestamps and casting to int could cause.
                return Long.compare(rhs.getExt().getTimestamp(), lhs.getExt().getTimestamp());
            }

        });

        return arrayList;
    }

    /**
     * Fetches 30 server reading books from offset and merges them book by book. A server copy
     * newer than the local row replaces it. A local row newer than the server copy, or missing
     * from the server, is queued for addBook. Equal timestamps are left alone, and server books
     * missing locally are inserted. Rows with id "-1" are skipped entirely. The lists are reloaded
     * only on the first completed sync after a reset, and the push goes out after that.
     */
    public void getdataReadingFromServer(final int offset) {
        subscriptionGetList = AbookApi.getListMyBook(30, offset, "reading").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Gson gson = new Gson();
                Log.e("downloadBook", "downloadBook = " + jsonElement.toString());
                ArrayList<BookItemSyn> arrayList = new ArrayList<BookItemSyn>();
                ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get(
                        "books"),
                        new TypeToken<List<BookItemSyn>>() {
                        }.getType());

                db = new DatabaseHelper(getContext());
                ArrayList<BookItemSyn> mList2 = db.getListRecent(AbookPreferences.getInstance().getUserID());
                if (mList2.size() > 0) {
                    for (BookItemSyn tmp : mList2) {
                        boolean check = false;
                        if (tmp.getBook_id().equals("-1")) {
                            continue;
                        } else {
                            for (BookItemSyn tmp2 : tmpList) {
                                if (tmp.getBook_id().equals(tmp2.getBook_id())) {
                                    // Example: local 300 against server 400 replaces the local row
                                    // with the server's; local 500 against server 400 queues the
                                    // local row; 400 against 400 does nothing.
                                    if (tmp.getExt().getTimestamp() < tmp2.getExt().getTimestamp()) {
                                        db.deleteBook(tmp.getBook_id(), AbookPreferences.getInstance().getUserID());
                                        db.insertRecent(tmp2);
                                    } else {
                                        if (tmp.getExt().getTimestamp() > tmp2.getExt().getTimestamp()) {
                                            arrayList.add(tmp);
                                        }
                                    }
                                    check = true;
                                    break;
                                }
                            }
                        }

                        if (!check) {
                            arrayList.add(tmp);
                        }
                    }

                    // Second pass: server books with no local row of the same id are inserted.
                    for (BookItemSyn tmp : tmpList) {
                        boolean check = false;
                        for (BookItemSyn tmp2 : mList2) {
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
                    for (BookItemSyn tmp : tmpList) {
                        db.insertRecent(tmp);
                    }
                }

                // Unlike getdataReadingFromServer2, later syncs here do not reload the lists from
                // the database.
                if (!inited) {
                    inited = true;
                    if (AbooksApplication.actionMode != null) {
                        AbooksApplication.actionMode.finish();
                        AbooksApplication.actionMode = null;
                    }
                    start_loading = true;
                    getDataLocal();

                }


                if (arrayList.size() > 0) {
                    addBook(arrayList, "reading");
                }

                if (tmpList.size() == 0)
                    last = true;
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
     * Called when a book's selection changes. The first call creates the action mode and stores it
     * in AbooksApplication, where refreshes and syncs end it. Each call sets the title to the
     * number of checked books in mList, for example "3".
     */
    @Override
    public void onSelectedRecent(int position) {

        if (AbooksApplication.actionMode == null) {
            AbooksApplication.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(
                    new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            getActivity().getMenuInflater().inflate(R.menu.actionmode_delete, menu);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // Returning false tells the framework the menu was not changed.
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
                            if (menuItem.getItemId() == R.id.delete) {

                                // This pass only checks that something is selected; the confirm
                                // handler collects the checked books again when the user agrees.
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
                                            ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                            for (BookItemSyn recent : mList) {
                                                if (recent.isCheck()) {
                                                    recent.setState("delete");
                                                    // A fresh timestamp makes the change newer than the
                                                    // server's copy for the next sync's comparison.
                                                    recent.getExt().setTimestamp(System.currentTimeMillis());
                                                    // A null path is replaced by an empty string before
                                                    // it is stored with the state.
                                                    if (recent.getExt().getPath() == null) {
                                                        recent.getExt().setPath("");
                                                    }

                                                    db = new DatabaseHelper(getContext());
                                                    db.changeBookState(recent.getBook_id(),
                                                            "delete", AbookPreferences.getInstance().getUserID(), recent.getExt().getPath(), String.valueOf(recent.getExt().getTimestamp()));

                                                    // Books with id "-1" have no download folder or
                                                    // chapters to remove; other books lose their
                                                    // downloaded files under DIR_DOWNLOAD and their rows
                                                    // in both chapter tables.
                                                    if (!recent.getBook_id().equals("-1")) {

                                                        File tmp = new File(Constants.DIR_DOWNLOAD + "/Download/" + recent.getBook_id());
                                                        if (tmp.exists()) {
                                                            Utils.deleteDirectory(tmp);
                                                        }

                                                        db.deleteChapter(recent.getBook_id());
                                                        db.deleteChapter2(recent.getBook_id());
                                                    }
                                                    tmp_list.add(recent);
                                                }
                                            }

                                            // Changed books leave the shown list before the push,
                                            // so the adapters drop them on the notify below.
                                            if (tmp_list.size() > 0) {
                                                for (BookItemSyn recent : tmp_list) {
                                                    mList.remove(recent);
                                                }

                                                addBook(tmp_list, "delete");

                                                // The first remaining book with a real id gets the
                                                // current time and is rewritten. The newest local
                                                // row then carries the latest timestamp, which the
                                                // next sync's comparison favours over the server's.
                                                for (int i = 0; i < mList.size(); i++) {
                                                    if (!mList.get(i).getBook_id().equals("-1")) {
                                                        mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                        mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                        db.deleteBook(mList.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
                                                        db.insertRecent(mList.get(i));
                                                        break;
                                                    }
                                                }
                                            }

                                            // Finishing runs onDestroyActionMode, which clears the
                                            // checks and the shared action mode.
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

                                    // Closes the move dialog in case it is still open from an
                                    // earlier move.
                                    if (more_dialog.isShowing())
                                        more_dialog.dismiss();

                                }

                            }

                            // The read and to_read buttons get new listeners each time, so they
                            // act on the current selection; the dialog is shown only when
                            // something is checked.
                            if (menuItem.getItemId() == R.id.move) {
                                ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                for (BookItemSyn recent : mList) {
                                    if (recent.isCheck()) {
                                        tmp_list.add(recent);
                                    }
                                }

                                if (tmp_list.size() > 0) {
                                    toread_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();

                                            // Same steps as delete but without removing files or
                                            // chapters: state, timestamp and path go to the
                                            // database, then the books leave the list and are
                                            // pushed with their new state.
                                            for (BookItemSyn recent : mList) {
                                                if (recent.isCheck()) {
                                                    recent.setState("to_read");
                                                    recent.getExt().setTimestamp(System.currentTimeMillis());
                                                    if (recent.getExt().getPath() == null) {
                                                        recent.getExt().setPath("");
                                                    }

                                                    db = new DatabaseHelper(getContext());
                                                    db.changeBookState(recent.getBook_id(), "to_read", AbookPreferences.getInstance().getUserID(), recent.getExt().getPath(), String.valueOf(recent.getExt().getTimestamp()));

                                                    tmp_list.add(recent);
                                                }
                                            }

                                            if (tmp_list.size() > 0) {
                                                for (BookItemSyn recent : tmp_list) {
                                                    mList.remove(recent);

                                                }

                                                addBook(tmp_list, "to_read");

                                                for (int i = 0; i < mList.size(); i++) {
                                                    if (!mList.get(i).getBook_id().equals("-1")) {
                                                        mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                        mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                        db.deleteBook(mList.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
                                                        db.insertRecent(mList.get(i));
                                                        Log.e("mybook", "local = " + mList.get(i).getBook_name() + "    " + mList.get(i).getExt().getTimestamp());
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

                                                for (int i = 0; i < mList.size(); i++) {
                                                    if (!mList.get(i).getBook_id().equals("-1")) {
                                                        mList.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                        mList.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                        db.deleteBook(mList.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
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


                            // Returns false for every item; the handlers finish the action mode
                            // themselves after acting.
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            // Clears every check so a later selection starts from nothing, and
                            // drops the shared reference so the next onSelectedRecent opens a new
                            // action mode.
                            for (BookItemSyn recent : mList) {
                                recent.setCheck(false);
                            }
                            adapter.notifyDataSetChanged();
                            adapter2.notifyDataSetChanged();
                            AbooksApplication.actionMode = null;
                        }
                    });
        }

        int count = 0;
        for (BookItemSyn recent : mList) {
            if (recent.isCheck())
                count++;
        }

        Log.i("recents", position + " " + count);

        AbooksApplication.actionMode.setTitle("" + count);
    }


    /**
     * Pushes books to the server with the given state only when a token exists and the network is
     * up. Otherwise nothing is sent and the change lives only in the database. On success a local
     * broadcast carries the state under extras "mess2" and "mess3"; failures are only logged.
     */
    public void addBook(final ArrayList<BookItemSyn> arrayList, final String state) {

        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser()) &&
                NetworkStatusUtil.isNetworkConnect(getActivity())) {
            subscriptionAddBook = AbookApi.addMyBook(arrayList).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
                @Override
                public void call(JsonElement jsonElement) {
                    Log.e("saveBookToRead", "saveBookToRead = " + jsonElement.toString());

                    // The action matches the filter registered in initView.
                    Intent intent = new Intent("abooks.com.abooks.mybook");
                    // Only the other shelves' keys: its own key would reload this shelf after its
                    // sync push, which pushes again while a local-only book is the newest.
                    intent.putExtra("mess2", state).putExtra("mess3", state);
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
     * Built once from initView. The reading button and its divider are hidden, leaving moves to
     * the two other shelves.
     */
    public void setupDialog() {
        more_dialog = DialogPlus.newDialog(getActivity()).setContentHolder(new ViewHolder(R.layout.popup_switch_mybook))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.drawable.support_drawable_2)
                .setMargin((int) getActivity().getResources().getDimension(R.dimen.space_grid), 0,
                        (int) getActivity().getResources().getDimension(R.dimen.space_grid),
                        (int) getActivity().getResources().getDimension(R.dimen.space_grid))
                .create();


        read_btn = (TextView) more_dialog.findViewById(R.id.read_btn);
        toread_btn = (TextView) more_dialog.findViewById(R.id.toread_btn);
        reading_btn = (TextView) more_dialog.findViewById(R.id.reading_btn);
        line2 = more_dialog.findViewById(R.id.line2);

        line2.setVisibility(View.GONE);
        reading_btn.setVisibility(View.GONE);
    }

    /**
     * Unregistering pairs with initView's registration, and unsubscribing stops pending responses
     * from touching views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);

        Runtime.getRuntime().gc();

        if (subscriptionAddBook != null)
            subscriptionAddBook.unsubscribe();

        if (subscriptionGetList != null)
            subscriptionGetList.unsubscribe();
    }
}
