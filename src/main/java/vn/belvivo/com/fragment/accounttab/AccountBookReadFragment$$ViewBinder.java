/*
 * Connects an AccountBookReadFragment to its layout for ButterKnife. bind finds the views with ids
 * rcv_viewlist and refresh_layout, casts them to the field types and stores them in recyclerView
 * and refreshLayout. unbind sets both fields back to null.
 */
package vn.belvivo.com.fragment.accounttab;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class AccountBookReadFragment$$ViewBinder<T extends vn.belvivo.com.fragment.accounttab.AccountBookReadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
