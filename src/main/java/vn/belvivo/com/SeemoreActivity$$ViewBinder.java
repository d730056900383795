/*
 * Binds the see-more screen to a SeemoreActivity. bind looks up the grid list, the title and the
 * swipe-refresh layout in source and casts each into the activity's matching field. It also makes
 * the back icon call finishApp through a debouncing click listener. unbind clears the three view
 * fields, and the back icon is not listed there because it has no field.
 */
package vn.belvivo.com;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SeemoreActivity$$ViewBinder<T extends vn.belvivo.com.SeemoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description when the id is absent, so all four ids must be
    // present in the inflated layout.
    view = finder.findRequiredView(source, R.id.rcv_seemore, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_seemore, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.imgBackapp, "method 'finishApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View view
      ) {
        target.finishApp(
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tvTitle = null;
    target.refreshLayout = null;
  }
}
