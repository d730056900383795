/*
 * Binds the fragment's rcListCategory and refreshLayout fields to the views with ids rcv_viewlist
 * and refresh_layout, failing with the quoted field name if a view is missing. On unbind it clears
 * both fields so no view references remain.
 */
package vn.belvivo.com.fragment.hometab;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class CategoryFragment$$ViewBinder<T extends vn.belvivo.com.fragment.hometab.CategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'rcListCategory'");
    target.rcListCategory = finder.castView(view, R.id.rcv_viewlist, "field 'rcListCategory'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.rcListCategory = null;
    target.refreshLayout = null;
  }
}
