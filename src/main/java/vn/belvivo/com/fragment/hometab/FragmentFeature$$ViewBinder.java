/*
 * Connects the tab bar, pager and search icon of the feature fragment's layout to its fields and
 * routes the icon's click to showSearch. bind looks up each required view by id and casts it to
 * the field's type. The click passes through DebouncingOnClickListener, which drops repeated taps
 * arriving in quick succession, and then calls target.showSearch(). unbind nulls the three fields
 * but leaves the listener on the view.
 */
package vn.belvivo.com.fragment.hometab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import vn.belvivo.com.R;

public class FragmentFeature$$ViewBinder<T extends vn.belvivo.com.fragment.hometab.FragmentFeature> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'showSearch'");
    target.imgSearch = finder.castView(view, R.id.imgSearch, "field 'imgSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearch();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.imgSearch = null;
  }
}
