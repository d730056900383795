/*
 * Binds the six views of a ReadFragment's layout to its fields and releases them again. bind looks
 * up each id in source through the finder and casts the view to the field's type; if the id is
 * missing, the finder raises an error that names the field. unbind sets the same six fields back
 * to null, so the fragment's view fields are usable only between the two calls.
 */
package vn.belvivo.com.fragment.mybooktab;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class ReadFragment$$ViewBinder<T extends ReadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is used only in the error message raised when rcv_viewlist is not found;
    // every lookup below follows the same find-then-cast pattern.
    view = finder.findRequiredView(source, R.id.rcv_viewlist, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rcv_viewlist, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rcv_viewlist2, "field 'recyclerView2'");
    target.recyclerView2 = finder.castView(view, R.id.rcv_viewlist2, "field 'recyclerView2'");
    view = finder.findRequiredView(source, R.id.tvDanhngon, "field 'tvDanhngon'");
    target.tvDanhngon = finder.castView(view, R.id.tvDanhngon, "field 'tvDanhngon'");
    view = finder.findRequiredView(source, R.id.tvTacgia, "field 'tvTacgia'");
    target.tvTacgia = finder.castView(view, R.id.tvTacgia, "field 'tvTacgia'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.refresh_layout2, "field 'refreshLayout2'");
    target.refreshLayout2 = finder.castView(view, R.id.refresh_layout2, "field 'refreshLayout2'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.recyclerView2 = null;
    target.tvDanhngon = null;
    target.tvTacgia = null;
    target.refreshLayout = null;
    target.refreshLayout2 = null;
  }
}
