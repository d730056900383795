/*
 * Shows the user's "read" books twice from one shared list, bookItemSyns: in a grid whose span
 * switches between 3 and 1, and in a vertical list, each inside a pull-to-refresh layout. loadData
 * picks the source: with no token it empties the list, offline it reads the local database, and
 * online getdataReadFromServer2 fetches the server list. That method either pulls the server list
 * into the database or pushes newer local rows through addBook, then redisplays from the database
 * with getDataLocal. Selecting books opens an action mode, held in the static
 * AbooksApplication.actionMode, whose delete and move actions update the database, drop the books
 * from the list and upload the new state.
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
 * Implements RecentAdapter.OnSelectedRecent so both adapters, which are given this fragment, can
 * report selection changes to onSelectedRecent.
 */
public class ReadFragment extends BaseFragment implements RecentAdapter.OnSelectedRecent {
    /**
     * These six fields are filled by ReadFragment$$ViewBinder and set to null on unbind, so they
     * are usable only while the fragment's view exists.
     */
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
     * Both adapters are built in createAdapter and used by switchLayout, so createAdapter must run
     * before configRecyclerview, which calls switchLayout.
     */
    private RecentAdapter adapter;
    private RecentAdapter2 adapter2;
    /**
     * The last added decorations are kept so configRecyclerview can remove them before adding new
     * ones; without that, a second call would stack the spacing.
     */
    private RecyclerView.ItemDecoration item_dec;
    private RecyclerView.ItemDecoration item_dec2;
    /**
     * The list both adapters show. getDataLocal and getdataReadFromServer replace it with a new
     * list from the database, so after a replacement the adapters see the new list only once
     * setRecents is called.
     */
    private ArrayList<BookItemSyn> bookItemSyns = new ArrayList<>();
    /**
     * Grid and linear scroll listeners; their onLoadMore bodies are empty, and the pull handlers
     * call refresh() on them.
     */
    private OnscrollRecyclerView2 onscrollRecyclerView;

    /**
     * Quote texts and their authors, paired by index: initView reads the same position from both.
     */
    private ArrayList<String> danhngon = new ArrayList<>();
    private ArrayList<String> tacgia = new ArrayList<>();
    /**
     * False means the next server response is treated as the first since a reset: in
     * getdataReadFromServer2 it allows deleteAllwithState("read") and closes the action mode. The
     * receiver, both pull handlers and onStop set it to false; successful responses in both server
     * methods set it to true.
     */
    private boolean inited = false;
    private OnscrollRecyclerView2 onscrollRecyclerView2;
    /**
     * Holds the layout the next switchLayout call will apply, not the one currently shown: a
     * stored value of 0 gives a 3-span grid and leaves type at 1.
     */
    private int type = 0;
    private boolean last = false;
    private boolean start_loading = true;
    private int offset = 0;
    /**
     * Kept so onDestroyView can unsubscribe; each new request overwrites the reference to the
     * previous one.
     */
    private Subscription subscriptionGetList;
    private Subscription subscriptionAddBook;
    /**
     * Recreated before use in most paths; the rewrite loops after a delete or move use the
     * instance created inside the loop just before them.
     */
    private DatabaseHelper db;
    /**
     * Views inside more_dialog, looked up once in setupDialog; onSelectedRecent sets new click
     * listeners on them for each move action.
     */
    private TextView read_btn;
    private TextView toread_btn;
    private TextView reading_btn;
    private View line1;
    /**
     * Bottom dialog offering move targets, built by setupDialog from initView. It must exist
     * before any action-mode item is clicked, because both the delete and the move paths use it.
     */
    private com.orhanobut.dialogplus.DialogPlus more_dialog;
    /**
     * Reloads the list when another screen reports a change to the read list.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess3");
            // Both the action and the "mess3" extra must be present; only the value "read"
            // reloads, and other values are just logged.
            if (action != null && mess!=null) {
                if(mess.equals("read")){
                    // Clearing inited before loadData makes the next server response count as a
                    // first sync, which may wipe and re-insert the local "read" rows.
                    inited = false;
                    loadData();
                }
            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };

    /**
     * The arguments bundle is empty, and getExtraData reads nothing from it.
     */
    public static ReadFragment newInstance() {
        Bundle args = new Bundle();
        ReadFragment fragment = new ReadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroyView, so broadcasts sent while another
        // screen is on top (the reader, a book's details) are received too.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver,
                new IntentFilter("abooks.com.abooks.mybook"));
        // The same random index pos is read from both arrays, so tacgia must have an entry for
        // every index of danhngon; for example, if pos is 7, tacgia.get(7) must exist.
        String[] arrayNames = getResources().getStringArray(R.array.danhngon);
        danhngon = new ArrayList<>(Arrays.asList(arrayNames));
        String[] arrayNames1 = getResources().getStringArray(R.array.tacgia);
        tacgia = new ArrayList<>(Arrays.asList(arrayNames1));
        int pos = Utils.random(danhngon);
        // The quote stays visible until getDataLocal finds at least one book and hides it.
        tvDanhngon.setVisibility(View.VISIBLE);
        tvTacgia.setVisibility(View.VISIBLE);
        tvDanhngon.setText(danhngon.get(pos));
        tvTacgia.setText(tacgia.get(pos));
        // Built here so more_dialog exists before onSelectedRecent's actions use it.
        setupDialog();
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mybook;
    }

    @Override
    public void createAdapter() {
        // Both adapters start with the same list object. The grid adapter also takes
        // recyclerView's layout manager cast to GridLayoutManager; configRecyclerview installs a
        // new GridLayoutManager, and getDataLocal passes the current one again through setRecents.
        adapter = new RecentAdapter(bookItemSyns, getActivity(), this, (GridLayoutManager) recyclerView.getLayoutManager());
        // Neither view callback changes the screen; the grid one only logs.
        adapter.setRecentView(new RecentView() {
            @Override
            public void showHideView(boolean isShow) {
                Log.e("iShow","isSHow = "+isShow);
            }
        });
        adapter2 = new RecentAdapter2(bookItemSyns, getActivity(), this);
        adapter2.setRecentView(new RecentView() {
            @Override
            public void showHideView(boolean isShow) {
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);
    }

    @Override
    public void configRecyclerview() {
        // A pull resets the grid's scroll listener and clears inited so the reload counts as a
        // first sync. It also closes any open action mode, since that mode's checked books belong
        // to the list the reload replaces.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onscrollRecyclerView.refresh();
                inited = false;
                loadData();
                if (AbooksApplication.actionMode != null) {
                    AbooksApplication.actionMode.finish();
                    AbooksApplication.actionMode = null;
                }
            }
        });
        // Same steps for the linear list; both pulls reload the one shared list.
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
        // Three columns here; the switchLayout call at the end of this method may change the span
        // to 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setHasFixedSize(false);
        // Removing the old decoration first keeps the spacing single when this method runs again
        // on the same view.
        if (item_dec != null) {
            recyclerView.removeItemDecoration(item_dec);
        }
        // The second argument matches the grid's span of 3; the linear list below passes 1.
        item_dec = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 3);
        recyclerView.addItemDecoration(item_dec);
        // onLoadMore is empty, so scrolling to the end fetches nothing more.
        onscrollRecyclerView = new OnscrollRecyclerView2((GridLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView.addOnScrollListener(onscrollRecyclerView);
        //recycleview 2
        recyclerView2.scrollToPosition(0);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView2.setHasFixedSize(false);
        if (item_dec2 != null) {
            recyclerView2.removeItemDecoration(item_dec2);
        }
        item_dec2 = new SpacesItemDecoration(getResources().getDimensionPixelOffset(R.dimen.space_grid), 1);
        recyclerView2.addItemDecoration(item_dec2);
        onscrollRecyclerView2 = new OnscrollRecyclerView2((LinearLayoutManager) recyclerView2.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView2.addOnScrollListener(onscrollRecyclerView2);
        // The stored value is loaded and passed through switchLayout, which applies it and flips
        // type; a stored 1 gives span 1 and leaves type at 0.
        type = AbookPreferences.getInstance().getReadListType();
        switchLayout();
    }

    /**
     * Applies type to the grid's span and flips it, so two calls in a row return to the first
     * layout. With type 0 the span becomes 3, type becomes 1 and 0 is stored; with type 1 the span
     * becomes 1, type becomes 0 and 1 is stored. Any other value changes nothing. Only
     * recyclerView's span changes; recyclerView2 stays a single column.
     */
    public void switchLayout() {
        if (type == 0) {
            type = 1;
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(3);
            // Rebinds every item so the cells redraw at the new span.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            // The same value is written for the reading, to_read and read lists, so all three
            // share one layout choice.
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
     * Clearing inited makes the first server response after the fragment returns run as a first
     * sync.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.e("stop","test");
        inited = false;

    }

    /**
     * With a token and a network the server is queried; with a token and no network the database
     * is shown; with no token the list is emptied.
     */
    @Override
    public void loadData() {
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser())) {
            if (!NetworkStatusUtil.isNetworkConnect(getActivity())) {
                getDataLocal();
            } else {
                getdataReadFromServer2(0);
            }
        } else {
            // Without a token the list is cleared and handed to both adapters; the visibility of
            // the quote and the lists is left as it was.
            bookItemSyns.clear();
            adapter.setRecents(bookItemSyns, (GridLayoutManager) recyclerView.getLayoutManager());
            adapter.notifyDataSetChanged();
            adapter2.setRecents(bookItemSyns);
            adapter2.notifyDataSetChanged();
        }
        // Both spinners stop right away, even while a server request is still running;
        // getDataLocal stops them again when it shows a non-empty list.
        refreshLayout.setRefreshing(false);
        refreshLayout2.setRefreshing(false);
    }
    /**
     * Passes the same text to both adapters' filters and skips an adapter that is null or has no
     * filter, for example before createAdapter has run.
     */
    public void filterAdapter(CharSequence s){
        if(adapter!=null && adapter.getFilter()!=null){
            if(adapter.getFilter()!= null){
              adapter.getFilter().filter(s);
            };
        }
        if(adapter2!=null && adapter2.getFilter()!=null){
            if(adapter2.getFilter()!= null){
                Log.e("filterAdapter","filterAdapter readingfragment = "+s);
                adapter2.getFilter().filter(s);
            };
        }
    }

    public void getDataLocal() {
        // Skips all work when the fragment has no activity, for example when a server response
        // arrives after it was detached.
        if (getActivity() != null) {
            db = new DatabaseHelper(getActivity());
            // clear() empties the list object the adapters were last given. Only the non-empty
            // branch below hands them the new list through setRecents, so with no rows they keep
            // the emptied old list behind hidden views.
            bookItemSyns.clear();
            bookItemSyns = db.getListRead(AbookPreferences.getInstance().getUserID());
            Log.e("mList","getListRead mList = "+ bookItemSyns.size());
            Log.e("mList","getListRead mList = "+ bookItemSyns.toString());
            if (bookItemSyns.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView2.setVisibility(View.VISIBLE);
                tvDanhngon.setVisibility(View.GONE);
                tvTacgia.setVisibility(View.GONE);
                // The stored type is reloaded before switchLayout because switchLayout flips type;
                // without this, each load would toggle the layout.
                type = AbookPreferences.getInstance().getReadListType();
                switchLayout();
                adapter.setRecents(bookItemSyns, (GridLayoutManager) recyclerView.getLayoutManager());
                adapter.notifyDataSetChanged();
                adapter2.setRecents(bookItemSyns);
                adapter2.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                refreshLayout2.setRefreshing(false);
            } else {
                // With no books, both lists are hidden and the quote is shown instead.
                recyclerView.setVisibility(View.GONE);
                recyclerView2.setVisibility(View.GONE);
                tvDanhngon.setVisibility(View.VISIBLE);
                tvTacgia.setVisibility(View.VISIBLE);
            }
            // The list has just been replaced, so any open selection mode is closed.
            if (AbooksApplication.actionMode != null) {
                AbooksApplication.actionMode.finish();
                AbooksApplication.actionMode = null;
            }
        }
    }

    /**
     * Requests up to 1000 "read" books starting at offset; loadData always passes 0. The result is
     * always redisplayed from the database, whichever sync branch runs.
     */
    public void getdataReadFromServer2(int offset) {
        subscriptionGetList = AbookApi.getListMyBook(1000, offset, "read").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Gson gson = new Gson();
                Log.e("downloadBook","downloadBook = "+ jsonElement.toString());
                // The response must be a JSON object whose "books" array holds the BookItemSyn
                // entries.
                final ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItemSyn>>() {
                }.getType());
                // Descending order by timestamp puts the server's newest book first, and the
                // checks below compare only that entry; for example, timestamps 300, 900 and 500
                // sort to 900, 500, 300.
                Collections.sort(tmpList, new Comparator<BookItemSyn>() {
                    @Override
                    public int compare(final BookItemSyn object1, final BookItemSyn object2) {
                        return Long.compare(object2.getExt().getTimestamp(), object1.getExt().getTimestamp());
                    }
                });
                db = new DatabaseHelper(getContext());
                // Local rows for the current user, in the order getListRead returns them;
                // mList2.get(offset) is what gets compared with the server's newest book.
                ArrayList<BookItemSyn> mList2 = db.getListRead(AbookPreferences.getInstance().getUserID());
                if(mList2.size()>offset){
                    // The local copy is newer than anything on the server (or the server has no
                    // book at all), so local changes are pushed instead of pulled.
                    if (tmpList.isEmpty() || mList2.get(offset).getExt().getTimestamp() > tmpList.get(0).getExt().getTimestamp()) {
                        // While lastUpdateRead is "0", the server books are copied into the
                        // database once and the current time is stored, so later syncs skip this
                        // copy.
                        if(AbookPreferences.getInstance().getLastUpdateRead().equals("0")){
                            for (final BookItemSyn tmp : tmpList) {
                                db.insertRecent(tmp);
                            }
                            AbookPreferences.getInstance().setLastUpdateRead(String.valueOf(System.currentTimeMillis()));
                        }
                        Log.e("mybook","local = "+ mList2.get(offset).getBook_name()+"    "+mList2.get(offset).getExt().getTimestamp());
                        // tmpList may be empty in this branch, so the server side of the log is
                        // guarded.
                        Log.e("mybook","server = "+ (tmpList.isEmpty() ? "none" : tmpList.get(0).getBook_name()+"    "+tmpList.get(0).getExt().getTimestamp()));
                        ArrayList<BookItemSyn> addbookList = new ArrayList<>();
                        ArrayList<BookItemSyn> deletebookList = new ArrayList<>();
                        //ghi lai cau moi
                        // Every local book the server lacks or holds with an older timestamp is queued.
                        for (BookItemSyn localBook: mList2){
                            // Example: a local book "12" at timestamp 500 against server "12" at
                            // 400 gives false and is queued, while at 600 it gives true and is
                            // skipped. A book missing on the server keeps false and is queued.
                            boolean serverUpToDate = false;
                            for (BookItemSyn serverBook: tmpList){
                                if(localBook.getBook_id().equals(serverBook.getBook_id())){
                                    serverUpToDate = localBook.getExt().getTimestamp() <= serverBook.getExt().getTimestamp();
                                    break;
                                }
                            }
                            if(!serverUpToDate){
                                // Books with id "-1" are never uploaded.
                                if(!localBook.getBook_id().equals("-1")){
                                    addbookList.add(localBook);
                                }
                            }
                        }
                        //xoas cau moi
                        deletebookList = db.getListDelete(AbookPreferences.getInstance().getUserID());
                        // Changed books go up as "read" and the rows from getListDelete go up as
                        // "delete", in two separate addBook calls.
                        if(addbookList.size()>0){
                            addBook(addbookList,"read");
                        }
                        if(deletebookList.size()>0){
                            addBook(deletebookList,"delete");
                        }
                    } else if (mList2.get(offset).getExt().getTimestamp() < tmpList.get(0).getExt().getTimestamp()) {
                        if(!inited)   db.deleteAllwithState("read");
                        for (final BookItemSyn tmp : tmpList) {
                            db.insertRecent(tmp);
                        }
                    } else {
                        // Equal timestamps: nothing is synced unless lastUpdateRead is still "0",
                        // in which case the one-time copy runs as above.
                        if(AbookPreferences.getInstance().getLastUpdateRead().equals("0")){
                            for (final BookItemSyn tmp : tmpList) {
                                db.insertRecent(tmp);
                            }
                            AbookPreferences.getInstance().setLastUpdateRead(String.valueOf(System.currentTimeMillis()));
                        }
                        //data bang nhau
                    }

                }else{
                    // With no local row at offset, every server book is inserted and the current
                    // time is stored as lastUpdateRead.
                    for (final BookItemSyn tmp : tmpList) {
                        db.insertRecent(tmp);
                    }
                    AbookPreferences.getInstance().setLastUpdateRead(String.valueOf(System.currentTimeMillis()));
                }

                // Both branches redisplay from the database. A first response also closes the
                // action mode and sets inited, so later responses before the next reset do not
                // delete local rows in the server-newer branch.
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
                if (tmpList.size() == 0) {
                    last = true;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure, the database copy is shown instead.
                Log.e("downloadBook","downloadBook = "+ throwable.toString());
                start_loading = true;
                getDataLocal();
            }
        });

    }

    /**
     * Merges one page of up to 30 server books into the database, book by book, but only on the
     * first response after a reset; later responses only redisplay. Example: with local A at 5 and
     * B at 9, and server A at 7 and C at 3, local A is replaced by the server copy, B is queued
     * for upload and C is inserted.
     */
    public void getdataReadFromServer(int offset) {
        subscriptionGetList = AbookApi.getListMyBook(30, offset, "read").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
            @Override
            public void call(JsonElement jsonElement) {
                Gson gson = new Gson();
                Log.e("downloadBook","downloadBook = "+ jsonElement.toString());
                final ArrayList<BookItemSyn> tmpList = gson.fromJson(jsonElement.getAsJsonObject().get("books"), new TypeToken<List<BookItemSyn>>() {
                }.getType());
                // Stays empty unless the merge runs, so addBook is called only after a first-sync
                // merge.
                ArrayList<BookItemSyn> arrayList = new ArrayList<>();
                if (!inited) {
                    inited = true;
                    db = new DatabaseHelper(getContext());
                    bookItemSyns.clear();
                    // The shared list is replaced by the database rows here, and getDataLocal
                    // replaces it again at the end.
                    bookItemSyns = db.getListRead(AbookPreferences.getInstance().getUserID());
                    if (bookItemSyns.size() > 0) {
                        for (BookItemSyn localBook : bookItemSyns) {
                            boolean check2 = false;
                            // Local books with id "-1" are neither compared nor uploaded.
                            if (!localBook.getBook_id().equals("-1")) {
                                for (final BookItemSyn tmp : tmpList) {
                                    if (localBook.getBook_id().equals(tmp.getBook_id())) {
                                        check2 = true;
                                        // Equal timestamps change nothing in either direction.
                                        if (localBook.getExt().getTimestamp() < tmp.getExt().getTimestamp()) {
                                            //server lon hon
                                            db.deleteBook(localBook.getBook_id(), AbookPreferences.getInstance().getUserID());
                                            db.insertRecent(tmp);
                                        } else if (localBook.getExt().getTimestamp() > tmp.getExt().getTimestamp()) {
                                            //local lon hon
                                            arrayList.add(localBook);
                                        }
                                        break;
                                    }
                                }
                                // A local book the server lacks is queued for upload.
                                if (!check2) {
                                    arrayList.add(localBook);
                                }
                            }
                        }
                        // Second pass: server books with no local row of the same id are inserted;
                        // books already matched above are not inserted again here.
                        for (BookItemSyn serverBookItem : tmpList) {
                            boolean check = false;
                            for (BookItemSyn localBookItem : bookItemSyns) {
                                if (localBookItem.getBook_id().equals(serverBookItem.getBook_id())) {
                                    check = true;
                                    break;
                                }
                            }
                            if (!check) {
                                db.insertRecent(serverBookItem);
                            }
                        }
                    } else {
                        // With no local rows, every server book is inserted as is.
                        for (final BookItemSyn tmp : tmpList) {
                            db.insertRecent(tmp);
                        }
                    }
                    if (AbooksApplication.actionMode != null) {
                        AbooksApplication.actionMode.finish();
                        AbooksApplication.actionMode = null;
                    }
                }
                if (arrayList.size() > 0) {
                    addBook(arrayList,"read");
                }
                if (tmpList.size() == 0) {
                    last = true;
                }
                start_loading = true;
                // The screen is refreshed from the database on every response, whether or not the
                // merge ran.
                getDataLocal();
                Log.e("downloadBook","downloadBook = "+ jsonElement.toString());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("downloadBook","downloadBook = "+ throwable.toString());
                start_loading = true;
                getDataLocal();
            }
        });

    }


    @Override
    public void onSelectedRecent(int position) {
        if (AbooksApplication.actionMode == null) {
            AbooksApplication.actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    // The menu supplies the delete and move items handled below.
                    getActivity().getMenuInflater().inflate(R.menu.actionmode_delete, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    // The menu is never changed after creation.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
                    // Delete: nothing happens unless at least one book is checked, and the change
                    // is made only after the confirmation dialog's positive button.
                    if (menuItem.getItemId() == R.id.delete) {
                        ArrayList<BookItemSyn> tmp_list = new ArrayList<>();
                        for (BookItemSyn recent : bookItemSyns) {
                            if (recent.isCheck())
                                tmp_list.add(recent);
                        }
                        if (tmp_list.size() > 0) {
                            DialogUtils.showDialogDeleteBook(getActivity(), new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    super.onPositive(dialog);
                                    dialog.dismiss();
                                    // Checked books are collected again at confirmation time, and
                                    // each one is changed in place.
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : bookItemSyns) {
                                        if (recent.isCheck()) {
                                            recent.setState("delete");
                                            // The book is stamped with the current time, and a
                                            // null path becomes "" before both are written by
                                            // changeBookState.
                                            recent.getExt().setTimestamp(System.currentTimeMillis());
                                            if (recent.getExt().getPath() == null) {
                                                recent.getExt().setPath("");
                                            }
                                            db = new DatabaseHelper(getContext());
                                            db.changeBookState(recent.getBook_id(), "delete", AbookPreferences.getInstance().getUserID(), recent.getExt().getPath(), String.valueOf(recent.getExt().getTimestamp()));
                                            // For a real id, the downloaded folder
                                            // Constants.DIR_DOWNLOAD + "/Download/" + id and its
                                            // chapter rows are removed; "-1" entries only get the
                                            // state change.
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
                                    if (tmp_list.size() > 0) {
                                        for (BookItemSyn recent : tmp_list) {
                                            // Removed from the shared list before the upload, so
                                            // both adapters stop showing them after the notify
                                            // calls below.
                                            bookItemSyns.remove(recent);
                                        }
                                        addBook(tmp_list,"delete");
                                        // After the deleted books are taken out, only the first
                                        // remaining book with a real id gets the current time and
                                        // has its row rewritten.
                                        for (int i = 0; i < bookItemSyns.size(); i++) {
                                            if (!bookItemSyns.get(i).getBook_id().equals("-1")) {
                                                bookItemSyns.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                bookItemSyns.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(bookItemSyns.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(bookItemSyns.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    // finish() runs onDestroyActionMode, which unchecks all books
                                    // and clears AbooksApplication.actionMode.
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
                            // more_dialog must already exist here, which setupDialog in initView
                            // ensures.
                            if (more_dialog.isShowing()) {
                                more_dialog.dismiss();
                            }
                        }
                    }
                    // Move: the dialog's to_read and reading buttons get new listeners for this
                    // selection, and then the dialog is shown; the read button stays hidden from
                    // setupDialog.
                    if (menuItem.getItemId() == R.id.move) {
                        ArrayList<BookItemSyn> tmp_list = new ArrayList<>();
                        for (BookItemSyn recent : bookItemSyns) {
                            if (recent.isCheck())
                                tmp_list.add(recent);
                        }
                        if (tmp_list.size() > 0) {
                            toread_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Moving to "to_read" repeats the delete path's steps, except
                                    // that no files or chapters are removed.
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : bookItemSyns) {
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
                                            bookItemSyns.remove(recent);
                                        }
                                        // Uploaded with the new state; the first remaining book
                                        // with a real id is then stamped and rewritten, as after a
                                        // delete.
                                        addBook(tmp_list,"to_read");
                                        for (int i = 0; i < bookItemSyns.size(); i++) {
                                            if (!bookItemSyns.get(i).getBook_id().equals("-1")) {
                                                bookItemSyns.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                bookItemSyns.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(bookItemSyns.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(bookItemSyns.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    // Closes both the selection and the dialog.
                                    actionMode.finish();
                                    more_dialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                    adapter2.notifyDataSetChanged();
                                }
                            });
                            reading_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same as the to_read button, with the state "reading".
                                    ArrayList<BookItemSyn> tmp_list = new ArrayList<BookItemSyn>();
                                    for (BookItemSyn recent : bookItemSyns) {
                                        if (recent.isCheck()) {
                                            recent.setState("reading");
                                            recent.getExt().setTimestamp(System.currentTimeMillis());
                                            if (recent.getExt().getPath() == null) {
                                                recent.getExt().setPath("");
                                            }
                                            db = new DatabaseHelper(getContext());
                                            db.changeBookState(recent.getBook_id(), "reading", AbookPreferences.getInstance().getUserID(), recent.getExt().getPath(), String.valueOf(recent.getExt().getTimestamp()));
                                            tmp_list.add(recent);
                                        }
                                    }
                                    if (tmp_list.size() > 0) {
                                        for (BookItemSyn recent : tmp_list) {
                                            bookItemSyns.remove(recent);
                                        }
                                        addBook(tmp_list,"reading");
                                        for (int i = 0; i < bookItemSyns.size(); i++) {
                                            if (!bookItemSyns.get(i).getBook_id().equals("-1")) {
                                                bookItemSyns.get(i).getExt().setTimestamp(System.currentTimeMillis());
                                                bookItemSyns.get(i).setUser_id(AbookPreferences.getInstance().getUserID());
                                                db.deleteBook(bookItemSyns.get(i).getBook_id(), AbookPreferences.getInstance().getUserID());
                                                db.insertRecent(bookItemSyns.get(i));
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
                            // Shown only after both listeners are set, so a press always acts on
                            // the current selection.
                            more_dialog.show();
                        }
                    }


                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {
                    // Unchecks every book and refreshes both lists; clearing the static field lets
                    // the next selection start a new mode.
                    for (BookItemSyn syn : bookItemSyns) {
                        syn.setCheck(false);
                    }
                    adapter.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    AbooksApplication.actionMode = null;
                }
            });
        }
        // Example: with 2 books checked, the title reads "2".
        int count = 0;
        for (BookItemSyn recent : bookItemSyns) {
            if (recent.isCheck())
                count++;
        }
        Log.i("recents", position + " " + count);
        AbooksApplication.actionMode.setTitle("" + count);
    }


    /**
     * Uploads only when a token exists and the network is up; otherwise the list is dropped
     * without a retry here. On success it broadcasts the state under the other shelves' keys
     * ("mess1", "mess2") on the action the receivers listen to.
     */
    public void addBook(ArrayList<BookItemSyn> arrayList, String state){
        if (!TextUtils.isEmpty(AbookPreferences.getInstance().getTokenUser()) && NetworkStatusUtil.isNetworkConnect(getActivity())) {
                subscriptionAddBook = AbookApi.addMyBook(arrayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<JsonElement>() {
                    @Override
                    public void call(JsonElement jsonElement) {
                        Log.e("saveBookToRead", "saveBookToRead = " + jsonElement.toString());
                        // The action matches the filter registered in initView, but this
                        // fragment's receiver reads only "mess3", so its own uploads do not make
                        // it reload.
                        Intent intent = new Intent("abooks.com.abooks.mybook");
                        // Only the other shelves' keys, as in ReadingFragment.addBook.
                        intent.putExtra("mess1", state).putExtra("mess2", state);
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

    public void setupDialog(){
        // Builds the bottom-aligned move dialog from popup_switch_mybook at full width, with
        // space_grid margins on the left, right and bottom and none on top. Its buttons are looked
        // up once here and given listeners later by onSelectedRecent.
        more_dialog = com.orhanobut.dialogplus.DialogPlus.newDialog(getActivity())
                .setContentHolder(new ViewHolder(R.layout.popup_switch_mybook))
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)  // or any custom width ie: 300
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height ie: 300
                .setGravity(Gravity.BOTTOM)
                .setContentBackgroundResource(R.drawable.support_drawable_2)
                .setMargin((int) getActivity().getResources().getDimension(R.dimen.space_grid),
                        0,
                        (int) getActivity().getResources().getDimension(R.dimen.space_grid),
                        (int) getActivity().getResources().getDimension(R.dimen.space_grid))
                .create();
        read_btn = (TextView) more_dialog.findViewById(R.id.read_btn);
        toread_btn = (TextView) more_dialog.findViewById(R.id.toread_btn);
        reading_btn = (TextView) more_dialog.findViewById(R.id.reading_btn);
        line1 = more_dialog.findViewById(R.id.line1);
        // The read option and its divider are hidden, leaving to_read and reading.
        line1.setVisibility(View.GONE);
        read_btn.setVisibility(View.GONE);
    }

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
