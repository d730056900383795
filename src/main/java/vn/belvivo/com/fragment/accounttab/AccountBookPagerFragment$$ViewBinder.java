/*
 * Connects an AccountBookPagerFragment to its layout for ButterKnife. bind stores the three count
 * text views in their fields. It also attaches click listeners that forward the btnReading,
 * btnToRead and btnRead buttons to switchReading, switchToRead and switchRead. unbind clears only
 * the three view fields; the click listeners stay on the views.
 */
package vn.belvivo.com.fragment.accounttab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import vn.belvivo.com.R;

public class AccountBookPagerFragment$$ViewBinder<T extends vn.belvivo.com.fragment.accounttab.AccountBookPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field or method when the id is not in the
    // inflated layout, so the layout must contain all six ids.
    view = finder.findRequiredView(source, R.id.tvCountReading, "field 'tvCountReading'");
    target.tvCountReading = finder.castView(view, R.id.tvCountReading, "field 'tvCountReading'");
    view = finder.findRequiredView(source, R.id.tvCountToread, "field 'tvCountToread'");
    target.tvCountToread = finder.castView(view, R.id.tvCountToread, "field 'tvCountToread'");
    view = finder.findRequiredView(source, R.id.tvCountRead, "field 'tvCountRead'");
    target.tvCountRead = finder.castView(view, R.id.tvCountRead, "field 'tvCountRead'");
    view = finder.findRequiredView(source, R.id.btnReading, "method 'switchReading'");
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchReading();
      }
    });
    view = finder.findRequiredView(source, R.id.btnToRead, "method 'switchToRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchToRead();
      }
    });
    view = finder.findRequiredView(source, R.id.btnRead, "method 'switchRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchRead();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvCountReading = null;
    target.tvCountToread = null;
    target.tvCountRead = null;
  }
}
