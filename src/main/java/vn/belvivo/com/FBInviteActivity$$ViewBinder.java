/*
 * Connects an FBInviteActivity to its layout. bind finds each view by id, casts it to the type of
 * the matching field on target, stores it, and hooks debounced click listeners that call search
 * and back. unbind nulls the seven stored fields. A missing id or wrong view type makes the finder
 * throw during bind, with the quoted field or method name in the message.
 */
package vn.belvivo.com;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ctrlplusz.anytextview.AnyEditTextView;
import com.ctrlplusz.anytextview.AnyTextView;

public class FBInviteActivity$$ViewBinder<T extends vn.belvivo.com.FBInviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // ic_search is both stored and clickable, so the listener set just below belongs to this view.
    // Keep the lookup and the listener together if the blocks are reordered.
    view = finder.findRequiredView(source, R.id.ic_search, "field 'ic_search' and method 'search'");
    target.ic_search = finder.castView(view, R.id.ic_search, "field 'ic_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.search_text, "field 'search_text'");
    target.search_text = finder.castView(view, R.id.search_text, "field 'search_text'");
    view = finder.findRequiredView(source, R.id.parent_layout, "field 'parent_layout'");
    target.parent_layout = finder.castView(view, R.id.parent_layout, "field 'parent_layout'");
    // ic_back gets only a click listener and no field, which is why unbind does not touch it.
    view = finder.findRequiredView(source, R.id.ic_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
    target.loading = null;
    target.tvTitle = null;
    target.ic_search = null;
    target.search_text = null;
    target.parent_layout = null;
  }
}
