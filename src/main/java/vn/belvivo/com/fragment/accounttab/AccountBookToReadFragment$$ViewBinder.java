/*
 * Wires the views of an AccountBookToReadFragment: bind finds the list and the pull-to-refresh
 * layout in the source by id and stores them on the target, and unbind clears both fields so the
 * fragment no longer holds them.
 */
package vn.belvivo.com.fragment.accounttab;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class AccountBookToReadFragment$$ViewBinder<T extends vn.belvivo.com.fragment.accounttab.AccountBookToReadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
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
