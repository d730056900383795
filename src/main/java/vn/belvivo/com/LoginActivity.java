/*
 * Builds a three-page swipe pager with a dot indicator and records the screen view for analytics.
 * Of the base activity's setup hooks, onCreate calls only createAdapter, and the other overrides
 * do nothing.
 */
package vn.belvivo.com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rd.PageIndicatorView;

import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.fragment.tutorial.LoginTutorialFragment;
import vn.belvivo.com.fragment.tutorial.TutorialFragment;
import vn.belvivo.com.utils.AnalyticsUtils;

/**
 * The login activity: two tutorial pages, then the login page. The account tab, the Me feed and
 * the reader panel start it for a result; a login ends it with RESULT_OK and the User under "user".
 */
public class LoginActivity extends BaseActivity {
    private ViewPager pager;
    private PageIndicatorView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        pager = (ViewPager) findViewById(R.id.pager);
        indicator = (PageIndicatorView) findViewById(R.id.indicator);
        // The screen view is sent before the pager is filled, so it is recorded once for each
        // creation of the activity.
        AnalyticsUtils.sendScreen(this, "login_screen");
        createAdapter();
    }

    @Override
    public void getExtrarData() {
    }

    @Override
    public void configToolbar() {
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void createAdapter() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 pass their position to TutorialFragment to pick the tutorial
                // page, and any higher position gets the login page.
                return position < 2 ? TutorialFragment.newInstance(position) : LoginTutorialFragment.newInstance();
            }

            @Override
            public int getCount() {
                // This must stay 3: getItem maps only positions 0 and 1 to tutorial pages, so any
                // other count changes how many login pages appear.
                return 3;
            }
        });
        // The indicator is bound after the adapter is set, so it can read the page count from the
        // pager.
        indicator.setViewPager(pager);
    }

    @Override
    public void loadData() {
    }
}
