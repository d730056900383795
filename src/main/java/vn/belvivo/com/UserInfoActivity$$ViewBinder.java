/*
 * Binds UserInfoActivity's views. It finds each required view in the source by id, casts it to the
 * type of the matching field and stores it on the target, sixteen fields in all. The back arrow is
 * not stored but gets a debounced listener that calls backApp. Unbind nulls the same sixteen
 * fields so the activity no longer holds the views.
 */
package vn.belvivo.com;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the castView call right
    // after it.
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks the id, so
    // a binding can't finish with a null field.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    // castView checks the view against the field type and reports the same description if the cast
    // fails.
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNametwo, "field 'tvNametwo'");
    target.tvNametwo = finder.castView(view, R.id.tvNametwo, "field 'tvNametwo'");
    view = finder.findRequiredView(source, R.id.imgFull1, "field 'imgFull1'");
    target.imgFull1 = finder.castView(view, R.id.imgFull1, "field 'imgFull1'");
    view = finder.findRequiredView(source, R.id.tvCountReading, "field 'tvCountReading'");
    target.tvCountReading = finder.castView(view, R.id.tvCountReading, "field 'tvCountReading'");
    view = finder.findRequiredView(source, R.id.tvCountLike, "field 'tvCountLike'");
    target.tvCountLike = finder.castView(view, R.id.tvCountLike, "field 'tvCountLike'");
    view = finder.findRequiredView(source, R.id.tvCountFollower, "field 'tvCountFollower'");
    target.tvCountFollower = finder.castView(view, R.id.tvCountFollower, "field 'tvCountFollower'");
    view = finder.findRequiredView(source, R.id.tvCountFollowing, "field 'tvCountFollowing'");
    target.tvCountFollowing = finder.castView(view, R.id.tvCountFollowing, "field 'tvCountFollowing'");
    // follow_btn and follow_text are bound like the rest; the activity later toggles their
    // visibility and label.
    view = finder.findRequiredView(source, R.id.follow_btn, "field 'follow_btn'");
    target.follow_btn = finder.castView(view, R.id.follow_btn, "field 'follow_btn'");
    view = finder.findRequiredView(source, R.id.follow_text, "field 'follow_text'");
    target.follow_text = finder.castView(view, R.id.follow_text, "field 'follow_text'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'user_layout'");
    target.user_layout = finder.castView(view, R.id.user_layout, "field 'user_layout'");
    view = finder.findRequiredView(source, R.id.readingCountLayout, "field 'readingCountLayout'");
    target.readingCountLayout = finder.castView(view, R.id.readingCountLayout, "field 'readingCountLayout'");
    view = finder.findRequiredView(source, R.id.likeCountLayout, "field 'likeCountLayout'");
    target.likeCountLayout = finder.castView(view, R.id.likeCountLayout, "field 'likeCountLayout'");
    view = finder.findRequiredView(source, R.id.followerCountLayout, "field 'followerCountLayout'");
    target.followerCountLayout = finder.castView(view, R.id.followerCountLayout, "field 'followerCountLayout'");
    view = finder.findRequiredView(source, R.id.followingCountLayout, "field 'followingCountLayout'");
    target.followingCountLayout = finder.castView(view, R.id.followingCountLayout, "field 'followingCountLayout'");
    // title_fragment is the heading whose text the activity changes whenever the profile tab
    // switches.
    view = finder.findRequiredView(source, R.id.title_fragment, "field 'title_fragment'");
    target.title_fragment = finder.castView(view, R.id.title_fragment, "field 'title_fragment'");
    // The description reads "method" here because only a click handler is wired and no field
    // receives the view.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'backApp'");
    // The debouncing listener drops repeat clicks that arrive before the main thread's next pass,
    // so a quick double tap calls backApp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backApp();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgAvatar = null;
    target.tvName = null;
    target.tvNametwo = null;
    target.imgFull1 = null;
    target.tvCountReading = null;
    target.tvCountLike = null;
    target.tvCountFollower = null;
    target.tvCountFollowing = null;
    target.follow_btn = null;
    target.follow_text = null;
    target.user_layout = null;
    target.readingCountLayout = null;
    target.likeCountLayout = null;
    target.followerCountLayout = null;
    target.followingCountLayout = null;
    target.title_fragment = null;
  }
}
