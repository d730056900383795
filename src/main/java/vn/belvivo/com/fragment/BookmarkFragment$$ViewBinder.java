/*
 * Binds BookmarkFragment's recyclerView field to the view with id rcv_viewlist and sets it back to
 * null on unbind, so the fragment no longer refers to the released view.
 */
package vn.belvivo.com.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class BookmarkFragment$$ViewBinder<T extends BookmarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
