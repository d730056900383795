/*
 * Binds the views of a ContinueActivity layout onto the activity's fields and wires four views to
 * its click handlers. bind looks up each view by id and casts it to the field's type where that
 * type is narrower than View. It then attaches debounced listeners that call invite, nightMode,
 * continues and back on the target. The string passed with each lookup names the field or method
 * it serves, so a missing view can be reported by name. unbind clears the same fields, so the
 * activity must be bound before its views are used.
 */
package vn.belvivo.com;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;

public class ContinueActivity$$ViewBinder<T extends ContinueActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.bottom, "field 'bottom'");
    // bottom, root and line2 are declared as plain View, so they are stored without a cast.
    target.bottom = view;
    view = finder.findRequiredView(source, R.id.share, "field 'imgShare' and method 'invite'");
    target.imgShare = finder.castView(view, R.id.share, "field 'imgShare'");
    // One view serves as both a field and a click target; the listener captures the final target,
    // so clicks keep reaching the activity that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.invite();
      }
    });
    view = finder.findRequiredView(source, R.id.nightMode, "field 'imgNightMode' and method 'nightMode'");
    target.imgNightMode = finder.castView(view, R.id.nightMode, "field 'imgNightMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nightMode();
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'continues'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.continues();
      }
    });
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.imgSearch, "field 'imgSearch'");
    target.imgSearch = finder.castView(view, R.id.imgSearch, "field 'imgSearch'");
    // imgBack has no matching field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are nulled; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.bottom = null;
    target.imgShare = null;
    target.imgNightMode = null;
    target.root = null;
    target.tvTitle = null;
    target.line2 = null;
    target.imgSearch = null;
  }
}
