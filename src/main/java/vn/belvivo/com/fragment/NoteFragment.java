/*
 * Lists the notes for one path, asking NotePresenter for them when created and on pull to refresh.
 * Results come back through NoteView: success replaces the adapter's list and an error replaces it
 * with an empty one. The book-name callback does nothing here.
 */
package vn.belvivo.com.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.NoteAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.Note;
import vn.belvivo.com.presenter.NotePresenter;
import vn.belvivo.com.presenterIplm.NotePresenterIplm;
import vn.belvivo.com.view.NoteView;

/**
 * The notes taken in the book at "path" (the reader panel's NOTE tab).
 */
public class NoteFragment extends BaseFragment implements NoteView {
    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * The key passed to getListNote; null when the fragment has no arguments.
     */
    private String path;
    private NoteAdapter adapter;
    private NotePresenter presenter;

    public static NoteFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview_2;
    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
    }

    @Override
    public void initView() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once rather than when the result arrives, so a refresh
                // shows no progress while it loads.
                refreshLayout.setRefreshing(false);
                loadData();
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new NotePresenterIplm(this, getContext());
    }

    @Override
    public void createAdapter() {
        // The adapter is attached in configRecyclerview, which BaseFragment calls after this
        // method.
        adapter = new NoteAdapter(new ArrayList<Note>(), getContext());
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        presenter.getListNote(path);
    }

    @Override
    public void getListNoteError() {
        // An error clears the list rather than leaving older notes on screen.
        adapter.setmNotes(new ArrayList<Note>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getListNoteSuccess(ArrayList<Note> listNote) {
        adapter.setmNotes(listNote);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getBookSuccess(String bookName) {

    }
}
