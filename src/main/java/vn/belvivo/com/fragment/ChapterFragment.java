/*
 * Shows a book's table of contents as a vertical list and highlights and scrolls to the chapter at
 * pos. The arguments supply path, pos, bookId and bookName. loadData asks ChapterPresenter for
 * either the book's chapters or, when bookId is "-1", for TOC references built with the activity.
 * The presenter answers through getListChapterSuccess or showTocreference. The receiver is
 * registered in initView and removed in onStop. Pull to refresh only hides the spinner.
 */
package vn.belvivo.com.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.TOCAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.database.DatabaseHelper;
import vn.belvivo.com.model.TocPreferences2;
import vn.belvivo.com.presenter.ChapterPresenter;
import vn.belvivo.com.presenterIplm.ChapterPresenterIplm;
import vn.belvivo.com.view.ViewChapter;

public class ChapterFragment extends BaseFragment implements ViewChapter {

    public String path;

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private DatabaseHelper db;

    private int pos;
    private String bookId;
    private String bookName;

    private ChapterPresenter presenter;
    private ArrayList<TocPreferences2> mTocReferences = new ArrayList<>();
    private ArrayList<TocPreferences2> chapters = new ArrayList<>();
    private TOCAdapter adapter;


    // Reloads the chapter list when an "update" message arrives on the "UpdateTOC" local broadcast
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String mess = intent.getStringExtra("mess");
            // Both the action and the mess extra must be present, and only the exact text "update"
            // triggers a reload. Every broadcast is logged either way.
            if (action != null && mess != null) {
                if(mess.equals("update")) {
                    loadData();
                }
            }
            Log.d("Local BroadCast", "Recieved " + action);
        }
    };

    /**
     * No arguments are set here, so getExtraData leaves path, pos, bookId and bookName at null and
     * zero unless the caller calls setArguments.
     */
    public static ChapterFragment newInstance() {
        ChapterFragment fragment = new ChapterFragment();
        return fragment;
    }

    public void notifiChange(){
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiver, new IntentFilter("UpdateTOC"));
    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            path = getArguments().getString("path");
            pos = getArguments().getInt("pos");
            bookId = getArguments().getString("bookId");
            bookName = getArguments().getString("bookName");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview_2;
    }

    @Override
    public void createAdapter() {
        // The adapter starts on the empty mTocReferences list. pos marks the selected row and is
        // also the first scroll target, which needs the layout manager set in configRecyclerview.
        adapter = new TOCAdapter(mTocReferences, getActivity());
        adapter.setSelectedChapterPosition(pos);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(pos);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh does no reload here; it only stops the spinner at once.
                refreshLayout.setRefreshing(false);
            }

        });

    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
    }

    @Override
    public void initPresenter() {
        presenter = new ChapterPresenterIplm(this, getContext());
    }

    @Override
    public void loadData() {
        // bookId must be non-null here. A bookId of "-1" takes the TOC-reference path with the
        // activity as context, and any other id fetches chapters by id and name.
        if (!bookId.equals("-1")) {
            presenter.getChapter(bookId,bookName);
        } else {
            presenter.getTocreference(bookId, bookName, getActivity());
        }
    }

    @Override
    public void showTocreference(List<TocPreferences2> tocReferences) {
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException.
        mTocReferences = (ArrayList<TocPreferences2>) tocReferences;
        adapter.setmTOCReferences(mTocReferences);
        adapter.setBookId(bookId);
        adapter.setSelectedChapterPosition(pos);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(pos);

    }

    @Override
    public void getListChapterSuccess(ArrayList<TocPreferences2> chapters) {
        // Chapters reach the adapter through setChapterses, apart from the TOC reference list. The
        // selection and scroll position are applied again because the rows have been replaced.
        this.chapters = chapters;
        adapter.setBookId(bookId);
        adapter.setChapterses(this.chapters);
        adapter.setSelectedChapterPosition(pos);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(pos);
    }
}
