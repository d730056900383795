/*
 * Looks up the grid list and swipe-refresh views of an UnsplashActivity, casts them into its
 * fields, and routes back-arrow clicks to finishApp; unbind clears both fields again.
 */
package vn.belvivo.com;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UnsplashActivity$$ViewBinder<T extends UnsplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.picture_list, "field 'picture_list'");
    target.picture_list = finder.castView(view, R.id.picture_list, "field 'picture_list'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // The back arrow only gets a listener, not a field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'finishApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishApp();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.picture_list = null;
    target.refreshLayout = null;
  }
}
