/*
 * Connects MeFragment's view fields to the views of its layout. bind looks up each of eight ids in
 * source through the Finder, casts the view to the field's declared type and stores it on the
 * target. unbind sets the same eight fields back to null. Because the fields are assigned
 * directly, they must stay non-private in MeFragment, and each id here must exist in the layout
 * that source holds.
 */
package vn.belvivo.com.fragment.activitiestab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ctrlplusz.anytextview.AnyTextView;
import com.flipboard.bottomsheet.BottomSheetLayout;

import vn.belvivo.com.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error quoting the field description when an id is absent, and
   * castView reuses that description when a view has the wrong type. A layout missing any of these
   * views therefore stops binding rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvDanhngon, "field 'tvDanhngon'");
    target.tvDanhngon = finder.castView(view, R.id.tvDanhngon, "field 'tvDanhngon'");
    view = finder.findRequiredView(source, R.id.tvTacgia, "field 'tvTacgia'");
    target.tvTacgia = finder.castView(view, R.id.tvTacgia, "field 'tvTacgia'");
    view = finder.findRequiredView(source, R.id.bottomsheet, "field 'switch_bottom_dialog'");
    target.switch_bottom_dialog = finder.castView(view, R.id.bottomsheet, "field 'switch_bottom_dialog'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.login_text, "field 'login_text'");
    target.login_text = finder.castView(view, R.id.login_text, "field 'login_text'");
    view = finder.findRequiredView(source, R.id.login_layout, "field 'login_layout'");
    target.login_layout = finder.castView(view, R.id.login_layout, "field 'login_layout'");
    view = finder.findRequiredView(source, R.id.viewLogin, "field 'viewLogin'");
    target.viewLogin = finder.castView(view, R.id.viewLogin, "field 'viewLogin'");
  }

  /**
   * Clearing the bound fields drops the fragment's references to its old views; code that reads
   * these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvDanhngon = null;
    target.tvTacgia = null;
    target.switch_bottom_dialog = null;
    target.refreshLayout = null;
    target.login_text = null;
    target.login_layout = null;
    target.viewLogin = null;
  }
}
