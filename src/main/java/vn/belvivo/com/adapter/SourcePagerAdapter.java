/*
 * Supplies the four tabs of a source screen to a ViewPager: GridFragment lists at positions 0 to 2
 * and a CategoryFragment at position 3, each built for the current sourceId. Each fragment is
 * created on the first getItem call for its position and cached in a field, so later calls return
 * the same instance. getPageTitle gives each position its tab title from string resources.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.belvivo.com.R;
import vn.belvivo.com.fragment.sourcetab.CategoryFragment;
import vn.belvivo.com.fragment.sourcetab.GridFragment;

public class SourcePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Read only when a fragment is first created.
     */
    private String sourceId = "";
    private Context context;
    private Fragment new_fragment = null;
    private Fragment top_fragment = null;
    private Fragment hot_fragment = null;
    private Fragment cate_fragment = null;

    public SourcePagerAdapter(FragmentManager fm, String sourceId, Context context) {
        super(fm);
        this.sourceId = sourceId;
        this.context = context;
    }

    /**
     * Only stores the id. Fragments that are already cached keep the id they were built with.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 falls through the switch and returns new_fragment, which is
        // null if tab 0 has not been created yet.
        Fragment f = new_fragment;
        switch (position) {
            case 0: {
                if (new_fragment == null) {
                    // GridFragment receives the tab position, so tabs 0 to 2 share one fragment
                    // class and differ only by that index.
                    new_fragment = GridFragment.newInstance(position, sourceId);
                }
                f = new_fragment;
                break;
            }
            case 1: {
                if (top_fragment == null) {
                    top_fragment = GridFragment.newInstance(position, sourceId);
                }
                f = top_fragment;
                break;
            }
            case 2: {
                if (hot_fragment == null) {
                    hot_fragment = GridFragment.newInstance(position, sourceId);
                }
                f = hot_fragment;
                break;
            }
            case 3: {
                if (cate_fragment == null) {
                    cate_fragment = CategoryFragment.newInstance(sourceId);
                }
                f = cate_fragment;
                break;
            }
        }
        return f;
    }

    @Override
    public int getCount() {
        // Fixed at four, matching the cases in getItem and getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position without a case gets an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.new_tab);
                break;
            case 1:
                title = context.getResources().getString(R.string.popular_tab);
                break;
            case 2:
                title = context.getResources().getString(R.string.hot_tab);
                break;
            case 3:
                title = context.getResources().getString(R.string.category);
                break;
        }
        return title;
    }
}
