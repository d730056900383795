/*
 * Uses ButterKnife's Finder to look up the rcv_viewlist and refresh_layout views in the given
 * source and stores them in the grid and refresh fields of the target. unbind sets both fields
 * back to null.
 */
package vn.belvivo.com.fragment.sourcetab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class GridFragment$$ViewBinder<T extends GridFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails if its id is missing, and the quoted field name is used in that
    // error message.
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'rcRecyclerView'");
    target.rcRecyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'rcRecyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.rcRecyclerView = null;
    target.refreshLayout = null;
  }
}
