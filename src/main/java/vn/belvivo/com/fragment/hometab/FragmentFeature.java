/*
 * Hosts the home tab's pages under a tab bar and opens search from an icon. createAdapter builds
 * PagerStarAdapter once with the child fragment manager and attaches it to the pager. It also ties
 * the tab bar to the pager, so the tabs follow the adapter's pages. Tapping the search icon asks
 * MainActivity to show its search input, focuses that input and raises the soft keyboard.
 */
package vn.belvivo.com.fragment.hometab;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import vn.belvivo.com.MainActivity;
import vn.belvivo.com.R;
import vn.belvivo.com.adapter.PagerStarAdapter;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.utils.AnalyticsUtils;

public class FragmentFeature extends BaseFragment{

    private PagerStarAdapter adapter;

    @Bind(R.id.tablayout)
    TabLayout tabLayout;

    @Bind(R.id.pager)
    ViewPager viewPager;

    @Bind(R.id.imgSearch)
    ImageView imgSearch;

    @Override
    public void initView() {

    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homes;
    }

    @Override
    public void createAdapter() {
        // The adapter survives view recreation, so a rebuilt view reuses it instead of creating
        // another.
        if(adapter == null){
            adapter = new PagerStarAdapter(getChildFragmentManager(), getContext());
        }
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps two pages on each side of the current one alive, so moving between nearby tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager comes after setAdapter because it builds the tabs from the adapter's
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black_70), ContextCompat.getColor(getActivity(), R.color.colorTab));

    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {

    }

    public static FragmentFeature newInstance() {

        Bundle args = new Bundle();

        FragmentFeature fragment = new FragmentFeature();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.imgSearch) void showSearch(){
        // Acts only when hosted by MainActivity, since it reaches into that activity's
        // mInputSearch field and showSearch method.
        if(getActivity()!=null && getActivity() instanceof MainActivity){
            AnalyticsUtils.sendEvent(getActivity(),"search_click");
            ((MainActivity) getActivity()).mInputSearch.setHint("Tìm kiếm tên sách, tác giả...");
            ((MainActivity) getActivity()).showSearch();
            ((MainActivity) getActivity()).mInputSearch.requestFocus();
            openKeyboard(((MainActivity) getActivity()).mInputSearch);
        }
    }

    public void openKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search input was given focus just before this call, so the keyboard attaches to it.
        // SHOW_IMPLICIT lets the system decline to show the keyboard.
        imm.showSoftInput(v,InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Runtime.getRuntime().gc();
    }
}
