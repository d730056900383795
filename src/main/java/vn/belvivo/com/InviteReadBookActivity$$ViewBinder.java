/*
 * Connects the activity's view fields and click handlers to views found in its layout, and clears
 * them again on unbind. bind looks up each required id through the Finder, casts the view to the
 * field's declared type and stores it on the target. Three more ids get click listeners that
 * forward to the activity's back, inviteAll and invite_fb methods. unbind nulls only the eight
 * view fields and leaves the listeners on their views.
 */
package vn.belvivo.com;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyEditTextView;
import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.widget.ImageViewRatio;

public class InviteReadBookActivity$$ViewBinder<T extends InviteReadBookActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is absent
    // from the layout, so every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    // castView infers the target type from the field being assigned, so a layout view of another
    // class fails here, not later.
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.search_text, "field 'search_text'");
    target.search_text = finder.castView(view, R.id.search_text, "field 'search_text'");
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parent_layout'");
    target.parent_layout = finder.castView(view, R.id.parent_layout, "field 'parent_layout'");
    view = finder.findRequiredView(source, R.id.imageThumb, "field 'imageThumb'");
    target.imageThumb = finder.castView(view, R.id.imageThumb, "field 'imageThumb'");
    view = finder.findRequiredView(source, R.id.description_text, "field 'description_text'");
    target.description_text = finder.castView(view, R.id.description_text, "field 'description_text'");
    // The same local is reused for the click views; they are not kept in fields, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ic_back, "method 'back'");
    // The debouncing listener suppresses rapid repeat clicks, so one tap triggers one call to
    // back, inviteAll or invite_fb.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_search, "method 'inviteAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteAll();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_fb, "method 'invite_fb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite_fb();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Dropping these references lets the views be released even if the activity object is still
    // held elsewhere.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loading = null;
    target.tvTitle = null;
    target.search_text = null;
    target.parent_layout = null;
    target.imageThumb = null;
    target.description_text = null;
  }
}
