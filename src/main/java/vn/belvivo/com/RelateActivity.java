/*
 * Shows a titled tab pager of related content, either for one author or for one category,
 * depending on the from extra. onCreate reads the extras before binding the views. It then builds
 * the pager adapter from from, author and categoryId, and sets the title to the author or the
 * category name.
 */
package vn.belvivo.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.adapter.PageRelateAdapter;
import vn.belvivo.com.base.BaseActivity;

public class RelateActivity extends BaseActivity{
    @Bind(R.id.tablayout) TabLayout tabLayout;
    @Bind(R.id.pager) ViewPager viewPager;
    @Bind(R.id.tvTitle) AnyTextView tvTitle;
    private PageRelateAdapter adapter;
    private String categoryName;
    private String categoryId;
    private String from;
    private String author;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relate_activity);
        getExtrarData();
        ButterKnife.bind(this);
        configToolbar();
        setupViewPager();
        loadData();
    }

    @OnClick(R.id.ic_back)
    void back(){
        finish();
    }

    @Override
    public void getExtrarData() {
        Intent intent = getIntent();
        // from must be present, because it is compared with equals here and in loadData. When it
        // is "author", only author is read and categoryId stays null. Otherwise categoryId is read
        // and author stays null, and the adapter receives both values.
        from = intent.getStringExtra("from");
        categoryName = intent.getStringExtra("categoryName");
        if(from.equals("author")){
            author = intent.getStringExtra("author");
        }else {
            categoryId = intent.getStringExtra("categoryId");
        }

    }

    @Override
    public void configToolbar() {

    }

    @Override
    public void createPresenter() {

    }

    @Override
    public void createAdapter() {

    }

    public void setupViewPager(){
        // The adapter's pages depend only on the extras read in getExtrarData, so that call must
        // come first.
        adapter = new PageRelateAdapter(getSupportFragmentManager(), from, author, categoryId);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black_70), ContextCompat.getColor(this, R.color.colorTab));
    }

    @Override
    public void loadData() {
        if(from.equals("author")){
            tvTitle.setText(author);
        }else {
            tvTitle.setText(categoryName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime to collect garbage once the activity is torn down. The VM is free to
        // ignore the request.
        Runtime.getRuntime().gc();
    }
}
