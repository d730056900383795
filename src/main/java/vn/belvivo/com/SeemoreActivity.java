/*
 * Paged grid of books for either a unit or a search, loaded through a presenter in pages of limit
 * items. loadData picks the unit request when no keyword extra was passed and the search request
 * otherwise. The presenter answers through ShowSeemore or ShowSeemoreSearch, which append to books
 * and move start to the new list size, so the next request continues after what is already shown.
 * More pages are requested from the scroll listener's onLoadMore, but only after the first answer
 * has set inited.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;

import java.util.ArrayList;
import java.util.List;

import vn.belvivo.com.adapter.SeemoreAdapter;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.model.BookItems;
import vn.belvivo.com.presenter.SeemorePresenter;
import vn.belvivo.com.presenterIplm.SeemorePresenterIplm;
import vn.belvivo.com.utils.OnscrollRecyclerView;
import vn.belvivo.com.view.SeemoreView;
import vn.belvivo.com.widget.SpacesItemDecoration;

public class SeemoreActivity extends BaseActivity implements SeemoreView {

    @Bind(R.id.rcv_seemore)
    RecyclerView recyclerView;
    @Bind(R.id.tvTitle)
    AnyTextView tvTitle;
    @Bind(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    OnscrollRecyclerView onscrollRecyclerView;
    private SeemorePresenter presenter;
    private SeemoreAdapter adapter;
    private String mID;
    private String mName = "";

    private String keyword = "";
    private String source_id = "";
    /**
     * The default "name" is overwritten by the "type" extra whenever an intent exists, and becomes
     * null if that extra is missing.
     */
    private String type = "name";

    private int limit = 30;
    /**
     * Offset of the next page, kept equal to the number of books loaded: 0 before the first
     * answer, 30 after one full page, 60 after two.
     */
    private int start = 0;
    private ArrayList<BookItems> books = new ArrayList<>();
    /**
     * Stays false until the first page arrives, so onLoadMore cannot fire a request before the
     * initial one has returned.
     */
    private boolean inited = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seemore_activity);
        ButterKnife.bind(this);
        getExtrarData();
        // The presenter and adapter must exist before the span lookup and loadData use them.
        createPresenter();
        createAdapter();
        creatRecyclerView();
        loadData();
    }

    @OnClick(R.id.imgBackapp)
    void finishApp() {
        super.onBackPressed();
    }


    @Override
    public void getExtrarData() {
        Intent intent = getIntent();
        if (intent != null){
            mID = intent.getStringExtra("units_id");
            mName = intent.getStringExtra("units_name");
            keyword = intent.getStringExtra("keyword");
            source_id = intent.getStringExtra("source_id");
            type = intent.getStringExtra("type");
        }
    }

    @Override
    public void configToolbar() {

    }

    @Override
    public void loadData() {
        // Only a null keyword selects unit mode, so an empty-string keyword still goes through the
        // search request.
        if (keyword == null){
            tvTitle.setText(mName);
            presenter.getSeemore(limit,start,mID);
        }
        else {
            tvTitle.setText(keyword);
            presenter.getSeemoreSearch(limit,start,keyword,source_id,type);
        }
    }

    @Override
    public void createPresenter() {
        presenter = new SeemorePresenterIplm(this, this);
    }

    public void creatRecyclerView(){
        recyclerView.setHasFixedSize( false );
        GridLayoutManager mGridLayoutManager = new GridLayoutManager( this, 3 );
        //khi header thì wrap
        GridLayoutManager.SpanSizeLookup onSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The ad view type fills the whole row of 3 spans; every other item takes one cell.
                return (adapter.getItemViewType( position ) == SeemoreAdapter.TYPE_AD)? 3:1;
            }
        };
        mGridLayoutManager.setSpanSizeLookup( onSpanSizeLookup );
        recyclerView.setLayoutManager( mGridLayoutManager );
        // Passes the same column count of 3 as the grid's span count.
        recyclerView.addItemDecoration( new SpacesItemDecoration( getResources().getDimensionPixelOffset( R.dimen.space_grid ), 3 ) );
        onscrollRecyclerView = new OnscrollRecyclerView( (GridLayoutManager)recyclerView.getLayoutManager() ) {
            @Override
            public void onLoadMore(int page) {
                if(inited) {
                    loadData();
                }
            }
        };
        recyclerView.addOnScrollListener( onscrollRecyclerView );
        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only when no book has loaded yet, restarting from offset
                // 0. Otherwise it just stops the spinner.
                if(books.size()==0){
                    onscrollRecyclerView.refresh();

                    start = 0;
                    books.clear();
                    loadData();
                }
                else refreshLayout.setRefreshing( false );
            }
        } );
    }

    @Override
    public void createAdapter() {
        adapter = new SeemoreAdapter(books,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void ShowSeemore(ArrayList<BookItems> list) {
        // Appends the page and advances start. For example, answers of 30 and then 12 items leave
        // start at 42.
        inited = true;
        books.addAll(list);
        // Hands the adapter the same books list it already received in createAdapter.
        adapter.setmList(books);
        adapter.notifyDataSetChanged();
        start = books.size();

        refreshLayout.setRefreshing( false );
    }

    @Override
    public void ShowSeemoreSearch(List<BookItems> list) {
        inited = true;
        books.addAll(list);
        adapter.setmList(books);
        adapter.notifyDataSetChanged();
        start = books.size();

        refreshLayout.setRefreshing( false );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
        // The null check covers teardown before createPresenter has run.
        if(presenter!=null)presenter.unsubscribe();
    }
}
