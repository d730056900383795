/*
 * Binds HomeFragment's three view fields to the inflated layout and clears them again. bind finds
 * each id as a required view and casts it to the field's type. unbind nulls the same three fields,
 * so the fragment keeps no views after its view is gone.
 */
package vn.belvivo.com.fragment.hometab;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class HomeFragment$$ViewBinder<T extends vn.belvivo.com.fragment.hometab.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that ButterKnife raises when the layout
    // lacks this id.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.pager_banner, "field 'pagerBanner'");
    target.pagerBanner = finder.castView(view, R.id.pager_banner, "field 'pagerBanner'");
    view = finder.findRequiredView(source, R.id.collection_layout, "field 'collectionLayout'");
    target.collectionLayout = finder.castView(view, R.id.collection_layout, "field 'collectionLayout'");
  }

  @Override
  public void unbind(T target) {
    target.refreshLayout = null;
    target.pagerBanner = null;
    target.collectionLayout = null;
  }
}
