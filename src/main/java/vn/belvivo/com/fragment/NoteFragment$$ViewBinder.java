/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields to the views with ids
 * rcv_viewlist and refresh_layout, failing with the quoted field name if a view is missing. On
 * unbind it clears both fields so the fragment keeps no view references.
 */
package vn.belvivo.com.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class NoteFragment$$ViewBinder<T extends NoteFragment> implements ButterKnife.ViewBinder<T> {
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
