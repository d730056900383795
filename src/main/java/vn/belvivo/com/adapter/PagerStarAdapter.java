/*
 * Supplies a two-page pager whose first page is HomeFragment and whose second is CategoryFragment,
 * with titles read from string resources. Each fragment is created on the first request for its
 * position and kept in a field, so later getItem calls return that same instance.
 */
package vn.belvivo.com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import vn.belvivo.com.R;
import vn.belvivo.com.fragment.hometab.CategoryFragment;
import vn.belvivo.com.fragment.hometab.HomeFragment;

public class PagerStarAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public PagerStarAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Created lazily in getItem and reused on every later call for the same position.
     */
    private Fragment home_fragment = null;
    private Fragment category_fragment = null;

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0 :
                if(home_fragment == null)
                home_fragment = HomeFragment.newInstance();
                fragment = home_fragment;
                break;
            case 1:
                if(category_fragment == null)
                category_fragment = CategoryFragment.newInstance();
                fragment = category_fragment;
                break;
            default:
                // getCount returns 2, so in practice the pager only requests positions 0 and 1.
                fragment = home_fragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String tittle = "";
        switch (position) {
            case 0:
                // Titles come from resources through the stored context, in the same order as
                // getItem.
                tittle = context.getResources().getString(R.string.home);
                break;
            case 1:
                tittle = context.getResources().getString(R.string.category);
                break;
            default:
                break;
        }
        return tittle;
    }
}
