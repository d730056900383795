/*
 * Wires an AccountFollowPagerFragment: bind fills the follower and following count text fields by
 * id and sets click listeners on the two buttons that call switchFollower and switchFollowing,
 * while unbind clears only the two text fields.
 */
package vn.belvivo.com.fragment.accounttab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import vn.belvivo.com.R;

public class AccountFollowPagerFragment$$ViewBinder<T extends vn.belvivo.com.fragment.accounttab.AccountFollowPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCountFollower, "field 'tvFollower'");
    target.tvFollower = finder.castView(view, R.id.tvCountFollower, "field 'tvFollower'");
    view = finder.findRequiredView(source, R.id.tvCountFollowing, "field 'tvFollowing'");
    target.tvFollowing = finder.castView(view, R.id.tvCountFollowing, "field 'tvFollowing'");
    view = finder.findRequiredView(source, R.id.btnFollower, "method 'switchFollower'");
    // The debouncing listener keeps rapid repeated taps from running the handler several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.switchFollower();
        }
      });
    view = finder.findRequiredView(source, R.id.btnFollowing, "method 'switchFollowing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.switchFollowing();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind are not removed here; they stay on the button views and keep
    // a reference to the target.
    target.tvFollower = null;
    target.tvFollowing = null;
  }
}
