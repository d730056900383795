/*
 * Lists the bookmarks of a book chapter in a vertical RecyclerView with dividers. The book name,
 * chapter name and path come from the fragment arguments, and loadData passes them to
 * BookmarkPresenter. The presenter answers through getListBookmarkSuccess, which hands the list to
 * the adapter and redraws it. notifiChange lets a caller redraw the current list.
 */
package vn.belvivo.com.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.BookmarkAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.Bookmark;
import vn.belvivo.com.presenter.BookmarkPresenter;
import vn.belvivo.com.presenterIplm.BookmarkPresenterIplm;
import vn.belvivo.com.view.BookmarkView;

public class BookmarkFragment extends BaseFragment implements BookmarkView {
    private ArrayList<Bookmark> mBookmarks = new ArrayList<>();

    @Bind(R.id.rcv_viewlist)
    RecyclerView recyclerView;
    private BookmarkAdapter adapter;

    private String path;
    private String chapterName;
    private int pos;
    private String bookName;

    private BookmarkPresenter bookmarkPresenter;

    @Override
    public void initView() {
    }

    /**
     * The arguments start empty, and getExtraData reads path, pos, chapterName and bookName from
     * them. A caller must add those keys before the fragment is shown, or they stay null and zero.
     */
    public static BookmarkFragment newInstance() {

        Bundle args = new Bundle();

        BookmarkFragment fragment = new BookmarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void notifiChange() {
        // The adapter is created only in configRecyclerview, so a call made before that is
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getExtraData() {
        if (getArguments() != null) {
            path = getArguments().getString("path");
            pos = getArguments().getInt("pos");
            chapterName = getArguments().getString("chapterName");
            bookName = getArguments().getString("bookName");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.history_recyclerview_2;
    }

    @Override
    public void createAdapter() {
    }

    @Override
    public void configRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the empty mBookmarks list and gets the real list later through
        // getListBookmarkSuccess. path is also passed to it.
        adapter = new BookmarkAdapter(mBookmarks, getActivity(), path);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext()).build());
    }

    @Override
    public void initPresenter() {
        bookmarkPresenter = new BookmarkPresenterIplm(this, getContext());
    }

    @Override
    public void loadData() {
        bookmarkPresenter.getListBookmark(bookName, chapterName, path);
    }

    @Override
    public void getListBookmarkSuccess(ArrayList<Bookmark> mBookmarks) {
        // The parameter shadows the field. The adapter takes the presenter's list directly, and
        // the field mBookmarks keeps its empty list.
        adapter.setmBookMarks(mBookmarks);
        adapter.notifyDataSetChanged();
    }
}
