/*
 * Looks up the view with id recyclerview in the given source through ButterKnife's Finder and
 * stores it in rcBookSearch, and unbind sets that field back to null.
 */
package vn.belvivo.com.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class BookFragment$$ViewBinder<T extends BookFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if no view with this id exists, and the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'rcBookSearch'");
    target.rcBookSearch = finder.castView(view, R.id.recyclerview, "field 'rcBookSearch'");
  }

  @Override public void unbind(T target) {
    target.rcBookSearch = null;
  }
}
