/*
 * Loads the newest books through a presenter and shows them in a horizontal list. The hooks depend
 * on order. configRecyclerview and createAdapter need rcTopNew already bound. initPresenter must
 * run before loadData, because loadData calls libraryPresenter. Results come back in showTopNew,
 * which replaces the adapter's list and redraws it.
 */
package vn.belvivo.com.fragment.hometab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import java.util.ArrayList;

import vn.belvivo.com.R;
import vn.belvivo.com.adapter.BookAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.presenter.LibraryPresenter;
import vn.belvivo.com.presenterIplm.LibraryPresenterIplm;
import vn.belvivo.com.view.LibraryView;
import vn.belvivo.com.widget.DividerItemDecoration;

/**
 * The newest-books strip inside the home page, a horizontal list that HomeFragment places in its
 * library_layout. The presenter reports back through LibraryView.
 */
public class LibraryFragment extends BaseFragment implements LibraryView{

    private LibraryPresenter libraryPresenter;
    private BookAdapter bookAdapter;

    @Bind(R.id.rcTopNew)
    RecyclerView rcTopNew;

    public static LibraryFragment newInstance() {

        Bundle args = new Bundle();
        LibraryFragment fragment = new LibraryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void createAdapter() {
        // Starts with an empty list, so the list has an adapter before any data arrives.
        bookAdapter = new BookAdapter(new ArrayList<BookItems>(), getActivity());
        rcTopNew.setAdapter(bookAdapter);
    }

    @Override
    public void configRecyclerview() {
        rcTopNew.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rcTopNew.setHasFixedSize(false);
        rcTopNew.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.drawable_line_divider), false, false));
    }

    @Override
    public void initPresenter() {
        // The presenter receives this fragment as its LibraryView and reports results through
        // showTopNew.
        libraryPresenter = new LibraryPresenterIplm(getActivity(), this);
    }

    @Override
    public void loadData() {
        libraryPresenter.getTopNew();
    }

    @Override
    public void showTopNew(ArrayList<BookItems> list) {
        // The whole list is swapped and every row is redrawn, with no per-item change
        // notifications.
        bookAdapter.setEbookses(list);
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
        // The null check covers a view that is destroyed before initPresenter has run.
        if(libraryPresenter !=null){
            libraryPresenter.unsubscribe();
        }
    }
}
