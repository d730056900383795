/*
 * Connects the search screen's layout to a SearchActivity instance. bind looks up each required
 * view in source and stores it in the activity's field, casting it first when the field has a more
 * specific type than View. It also attaches debouncing click listeners that call the activity's
 * handler methods. unbind only nulls the stored view fields.
 */
package vn.belvivo.com;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Generic over T so the same bindings serve SearchActivity and any subclass of it.
 */
public class SearchActivity$$ViewBinder<T extends vn.belvivo.com.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not found in source, so
    // every id bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.pager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.pager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tab'");
    target.tab = finder.castView(view, R.id.tablayout, "field 'tab'");
    // searchCanShow is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.viewSearchShow, "field 'searchCanShow'");
    target.searchCanShow = view;
    // backgroundBlur is both stored as a field and wired to hideSearch, which is why its
    // description names a field and a method.
    view = finder.findRequiredView(source, R.id.backgroundBlur, "field 'backgroundBlur' and method 'hideSearch'");
    target.backgroundBlur = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a quick double tap calls hideSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.hideSearch(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rcSuggest, "field 'rcSuggest'");
    target.rcSuggest = finder.castView(view, R.id.rcSuggest, "field 'rcSuggest'");
    view = finder.findRequiredView(source, R.id.vSuggest, "field 'vSuggest'");
    target.vSuggest = view;
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'mInputSearch'");
    target.mInputSearch = finder.castView(view, R.id.edtSearch, "field 'mInputSearch'");
    // ic_back and the three ids after it only get click handlers and have no fields, so nothing is
    // stored for them.
    view = finder.findRequiredView(source, R.id.ic_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.back(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.ic_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.search(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.clearTextSearch, "method 'clearSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.clearSearch(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.imgBackSearch, "method 'backSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.backSearch(
        );
      }
    });
  }

  /**
   * Clears the eight fields set in bind. Views that were only given click listeners have no field
   * to clear.
   */
  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.vPager = null;
    target.tab = null;
    target.searchCanShow = null;
    target.backgroundBlur = null;
    target.rcSuggest = null;
    target.vSuggest = null;
    target.mInputSearch = null;
  }
}
