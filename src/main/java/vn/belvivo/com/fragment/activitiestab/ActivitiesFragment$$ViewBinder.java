/*
 * Connects five fields of the notifications fragment to their views (the list, the tvDanhngon and
 * tvTacgia text views, the bottom sheet and the refresh layout) and sets all of them back to null
 * on unbind.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ctrlplusz.anytextview.AnyTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;

import vn.belvivo.com.R;

public class ActivitiesFragment$$ViewBinder<T extends vn.belvivo.com.fragment.activitiestab.ActivitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with a message naming the field if the id is absent, so the
    // layout must contain all five views.
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvDanhngon, "field 'tvDanhngon'");
    target.tvDanhngon = finder.castView(view, R.id.tvDanhngon, "field 'tvDanhngon'");
    view = finder.findRequiredView(source, R.id.tvTacgia, "field 'tvTacgia'");
    target.tvTacgia = finder.castView(view, R.id.tvTacgia, "field 'tvTacgia'");
    // The field switch_bottom_dialog is bound to the view whose id is bottomsheet; unlike the
    // other fields, the two names differ here.
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'switch_bottom_dialog'");
    target.switch_bottom_dialog = finder.castView(view, R.id.bottomsheet, "field 'switch_bottom_dialog'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.tvDanhngon = null;
    target.tvTacgia = null;
    target.switch_bottom_dialog = null;
    target.refreshLayout = null;
  }
}
