/*
 * Connects the fragment's recyclerView and refreshLayout fields to the views with ids rcv_viewlist
 * and refresh_layout, and clears both fields again on unbind.
 */
package vn.belvivo.com.fragment.accounttab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class AccountFollowingFragment$$ViewBinder<T extends vn.belvivo.com.fragment.accounttab.AccountFollowingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // source, so a layout without either view cannot be bound.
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
