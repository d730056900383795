/*
 * Supplies three fixed detail tabs, each a fragment built from the same from, categoryId and
 * author values given to the constructor. getItem and getPageTitle use the same position order, so
 * tab titles line up with their fragments.
 */
package vn.belvivo.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import vn.belvivo.com.fragment.DetailAllFragment;
import vn.belvivo.com.fragment.DetailNewFragment;
import vn.belvivo.com.fragment.DetailTypePogularFragment;

public class PageRelateAdapter  extends FragmentPagerAdapter{
    /**
     * The constructor takes author before categoryId, but the fragment factories receive
     * categoryId before author.
     */
    public PageRelateAdapter( FragmentManager fm,String from,String author,String categoryId) {
        super(fm);
        this.author = author;
        this.categoryId = categoryId;
        this.from = from;
    }
    private String author ;
    private String categoryId;
    private String from;
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions other than 0 to 2 yield null; getCount returns 3, so the pager asks only for
        // 0, 1 and 2.
        switch (position){
            case 0:
                fragment = DetailNewFragment.newInstance(from,categoryId, author);
                break;
            case 1:
                fragment = DetailTypePogularFragment.newIstance(from,categoryId, author);
                break;
            case 2:
                fragment = DetailAllFragment.newInstance(from,categoryId, author);
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Hard-coded titles in the same order as getItem; any other position gives an empty
        // string.
        String tittle = "";
        switch (position) {
            case 0:
                tittle = "Mới";
                break;
            case 1:
                tittle = "Phổ biến";
                break;
            case 2:
                tittle = "Ưa thích";
                break;
            default:
                break;
        }
        return tittle;
    }
}
