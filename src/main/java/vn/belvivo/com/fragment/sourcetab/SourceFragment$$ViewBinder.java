/*
 * Wires SourceFragment's view fields and its search click to the views found under a source root,
 * and clears those fields again on unbind. bind looks up each required id through the finder,
 * which fails with the given field or method description when the view is absent. It casts each
 * view into the target's field and attaches a click listener to imgSearch that calls showSearch;
 * unbind nulls the same five fields.
 */
package vn.belvivo.com.fragment.sourcetab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class SourceFragment$$ViewBinder<T extends SourceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.root, "field 'vRoot'");
    target.vRoot = finder.castView(view, R.id.root, "field 'vRoot'");
    view = finder.findRequiredView(source, R.id.switch_layout, "field 'switch_layout'");
    target.switch_layout = finder.castView(view, R.id.switch_layout, "field 'switch_layout'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.imgSearch, "method 'showSearch'");
    // Debouncing ignores a second click that arrives before the first has been handled, so one tap
    // does not run showSearch twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showSearch();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.pager = null;
    target.vRoot = null;
    target.switch_layout = null;
    target.tv_type = null;
  }
}
