/*
 * Connects LoginTutorialFragment to its inflated layout. bind stores the two text views in the
 * fragment's fields and sets click listeners that send taps on three views to login, loginGG and
 * report. Every lookup is required, so binding fails if the layout lacks any of these ids. unbind
 * clears only the two text fields and leaves the listeners on the views.
 */
package vn.belvivo.com.fragment.tutorial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class LoginTutorialFragment$$ViewBinder<T extends LoginTutorialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvbook, "field 'tvbook'");
    target.tvbook = finder.castView(view, R.id.tvbook, "field 'tvbook'");
    view = finder.findRequiredView(source, R.id.tvbook2, "field 'tvbook2'");
    target.tvbook2 = finder.castView(view, R.id.tvbook2, "field 'tvbook2'");
    view = finder.findRequiredView(source, R.id.viewLogin, "method 'login'");
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a quick double tap starts login once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.viewLoginGG, "method 'loginGG'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.loginGG();
      }
    });
    view = finder.findRequiredView(source, R.id.imgReport, "method 'report'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.report();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvbook = null;
    target.tvbook2 = null;
  }
}
