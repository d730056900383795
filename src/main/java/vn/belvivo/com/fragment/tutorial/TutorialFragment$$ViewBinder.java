/*
 * Looks up the required text and picture views in the inflated layout and stores them in
 * TutorialFragment's fields for loadData to fill. unbind sets both fields back to null, so the
 * fragment keeps no views after unbinding.
 */
package vn.belvivo.com.fragment.tutorial;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ctrlplusz.anytextview.AnyTextView;

import vn.belvivo.com.R;

public class TutorialFragment$$ViewBinder<T extends TutorialFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.picture, "field 'picture'");
    target.picture = finder.castView(view, R.id.picture, "field 'picture'");
  }

  @Override
  public void unbind(T target) {
    target.text = null;
    target.picture = null;
  }
}
