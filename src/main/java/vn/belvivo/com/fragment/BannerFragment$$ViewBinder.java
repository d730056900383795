/*
 * Connects BannerFragment's imgBanner field to the view with id imgBanner when bind runs, and sets
 * the field back to null in unbind.
 */
package vn.belvivo.com.fragment;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;
import vn.belvivo.com.widget.ImageViewRatio;

public class BannerFragment$$ViewBinder<T extends BannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes bind fail when the id is absent, so the field is never left null.
    view = finder.findRequiredView(source, R.id.imgBanner, "field 'imgBanner'");
    target.imgBanner = finder.castView(view, R.id.imgBanner, "field 'imgBanner'");
  }

  @Override
  public void unbind(T target) {
    target.imgBanner = null;
  }
}
