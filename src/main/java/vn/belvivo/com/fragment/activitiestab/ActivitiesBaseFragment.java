/*
 * Hosts three tabs, Reviews, Me and Activities, in a ViewPager linked to a TabLayout, and opens on
 * the Me tab. createAdapter wires up the pager, the tabs and their colors, and reports the screen
 * and each later tab selection to AnalyticsUtils. The pager's adapter builds a fresh child
 * fragment for each position through the child fragment manager.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import vn.belvivo.com.R;
import vn.belvivo.com.base.BaseFragment;
import vn.belvivo.com.utils.AnalyticsUtils;

public class ActivitiesBaseFragment extends BaseFragment {
    private ActivitiesPagerAdapter adapter;
    private Fragment curreFragment;
    private Fragment fragment;
    @Bind(R.id.tablayout)
    TabLayout tabLayout;
    @Bind(R.id.pager)
    ViewPager viewPager;
    @Bind(R.id.imgSearch)
    ImageView imgSearch;


    public static ActivitiesBaseFragment newInstance() {

        Bundle args = new Bundle();

        ActivitiesBaseFragment fragment = new ActivitiesBaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void initView() {
        // The layout includes a search icon, which this screen hides.
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    public void getExtraData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mybooks;
    }

    @Override
    public void createAdapter() {
        AnalyticsUtils.sendScreen(getActivity(), "activity_screen");
        adapter = new ActivitiesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page alive from any tab; for example, from
        // page 0 both pages 1 and 2 stay in memory.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // The first color is for unselected tabs, and the second is for the selected tab.
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.black_70), ContextCompat.getColor(getActivity(), R.color.colorTab));
        // The listener is added after this call, so opening on the Me tab sends no me_screen
        // event; only later tab changes do.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions map to events as follows: 0 sends review_screen, 1 sends me_screen and
                // 2 sends notification_screen.
                if (position == 0) {
                    AnalyticsUtils.sendEvent(getActivity(), "review_screen");
                } else if (position == 1) {
                    AnalyticsUtils.sendEvent(getActivity(), "me_screen");
                } else if (position == 2) {
                    AnalyticsUtils.sendEvent(getActivity(), "notification_screen");
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void configRecyclerview() {

    }

    @Override
    public void initPresenter() {

    }

    /**
     * Builds a tag from the pager view id and a position; for example, viewId 7 and position 2
     * give "android:switcher:7:2".
     */
    public String makeFragmentName(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    @Override
    public void loadData() {

    }

    public class ActivitiesPagerAdapter extends FragmentStatePagerAdapter {
        public ActivitiesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Writes the shared fragment field; any position other than 0, 1 or 2 returns whatever
         * that field last held, or null if none was built.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:

                    fragment = ReviewsFragment.newInstance();


                    break;
                case 1:
                    fragment = MeFragment.newInstance();

                    break;
                case 2:
                    fragment = ActivitiesFragment.newInstance();

                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the cases handled in getItem and getPageTitle.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getContext().getResources().getString(R.string.review);
            } else if (position == 1) {
                return getContext().getResources().getString(R.string.me);
            } else if (position == 2) {
                return getContext().getResources().getString(R.string.activities);
            }
            // Other positions fall back to PagerAdapter's default title.
            return super.getPageTitle(position);
        }
    }
}
