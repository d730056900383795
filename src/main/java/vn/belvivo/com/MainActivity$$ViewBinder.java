/*
 * Connects MainActivity's layout views to its fields and to its click methods.
 * MainActivity.onCreate calls ButterKnife.bind, which runs bind here, and unbind later clears the
 * same eleven fields. Five views get click listeners, which forward to hideSearch,
 * hideSearchMybook, backSearch, search and clearSearch.
 */
package vn.belvivo.com;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws an exception that names the quoted field if the id is not in
   * the inflated layout, so a missing view stops binding at that point. castView converts the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.viewSearchShow, "field 'searchCanShow'");
    target.searchCanShow = view;
    view = finder.findRequiredView(source, R.id.backgroundBlur, "field 'backgroundBlur' and method 'hideSearch'");
    target.backgroundBlur = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap runs hideSearch
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.backgroundBlur2, "field 'backgroundBlur2' and method 'hideSearchMybook'");
    target.backgroundBlur2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideSearchMybook();
      }
    });
    view = finder.findRequiredView(source, R.id.rcSuggest, "field 'rcSuggest'");
    target.rcSuggest = finder.castView(view, R.id.rcSuggest, "field 'rcSuggest'");
    view = finder.findRequiredView(source, R.id.vSuggest, "field 'vSuggest'");
    target.vSuggest = view;
    view = finder.findRequiredView(source, R.id.imgBackSearch, "field 'imgBackSearch' and method 'backSearch'");
    target.imgBackSearch = finder.castView(view, R.id.imgBackSearch, "field 'imgBackSearch'");
    // setSearchChangeText in MainActivity later sets its own listeners on imgBackSearch, and each
    // one replaces this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.imgSearchTwo, "field 'imgSearchTwo' and method 'search'");
    target.imgSearchTwo = finder.castView(view, R.id.imgSearchTwo, "field 'imgSearchTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'mInputSearch'");
    target.mInputSearch = finder.castView(view, R.id.edtSearch, "field 'mInputSearch'");
    view = finder.findRequiredView(source, R.id.clearTextSearch, "field 'clearTextSearch' and method 'clearSearch'");
    target.clearTextSearch = finder.castView(view, R.id.clearTextSearch, "field 'clearTextSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearSearch();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay attached to
   * the views.
   */
  @Override public void unbind(T target) {
    target.mTabHost = null;
    target.toolbar = null;
    target.searchCanShow = null;
    target.backgroundBlur = null;
    target.backgroundBlur2 = null;
    target.rcSuggest = null;
    target.vSuggest = null;
    target.imgBackSearch = null;
    target.imgSearchTwo = null;
    target.mInputSearch = null;
    target.clearTextSearch = null;
  }
}
