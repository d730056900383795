/*
 * Binds the single RecyclerView rcTopNew to its field, failing if the id is missing or not a
 * RecyclerView, and nulls it on unbind.
 */
package vn.belvivo.com.fragment.hometab;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class LibraryFragment$$ViewBinder<T extends vn.belvivo.com.fragment.hometab.LibraryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcTopNew, "field 'rcTopNew'");
    target.rcTopNew = finder.castView(view, R.id.rcTopNew, "field 'rcTopNew'");
  }

  @Override
  public void unbind(T target) {
    target.rcTopNew = null;
  }
}
