/*
 * Fills the fragment's view fields by looking each one up by resource id and casting it, and
 * attaches click listeners on the search, menu and switch icons that forward to showSearch,
 * openAction and switchLayoutType. bind needs the inflated layout as source, since
 * findRequiredView throws when an id is missing; unbind nulls the nine fields bind set.
 */
package vn.belvivo.com.fragment.mybooktab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class MyBookFragment$$ViewBinder<T extends MyBookFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the error thrown if the id is absent or the cast fails.
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.mybook_layout, "field 'mybook_layout'");
    target.mybook_layout = finder.castView(view, R.id.mybook_layout, "field 'mybook_layout'");
    view = finder.findRequiredView(source, R.id.root, "field 'vRoot'");
    target.vRoot = finder.castView(view, R.id.root, "field 'vRoot'");
    // This lookup's label names both the field and the click method because the one view fills
    // both roles.
    view = finder.findRequiredView(source, R.id.imgSearch, "field 'imgSearch' and method 'showSearch'");
    target.imgSearch = finder.castView(view, R.id.imgSearch, "field 'imgSearch'");
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled, so a quick double tap calls showSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_layout, "field 'switch_layout'");
    target.switch_layout = finder.castView(view, R.id.switch_layout, "field 'switch_layout'");
    view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu' and method 'openAction'");
    target.imgMenu = finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAction();
      }
    });
    view = finder.findRequiredView(source, R.id.imgSwitch, "field 'imgSwitch' and method 'switchLayoutType'");
    target.imgSwitch = finder.castView(view, R.id.imgSwitch, "field 'imgSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchLayoutType();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views; only the fragment's references are
    // dropped.
    target.tabLayout = null;
    target.viewPager = null;
    target.mybook_layout = null;
    target.vRoot = null;
    target.imgSearch = null;
    target.switch_layout = null;
    target.imgMenu = null;
    target.imgSwitch = null;
    target.tv_type = null;
  }
}
