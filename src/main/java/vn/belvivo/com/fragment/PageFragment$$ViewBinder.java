/*
 * Binds the image view with id image to imgRatio on a PageFragment for ButterKnife, and unbind
 * sets that field back to null.
 */
package vn.belvivo.com.fragment;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class PageFragment$$ViewBinder<T extends vn.belvivo.com.fragment.PageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imgRatio'");
    target.imgRatio = finder.castView(view, R.id.image, "field 'imgRatio'");
  }

  @Override
  public void unbind(T target) {
    target.imgRatio = null;
  }
}
