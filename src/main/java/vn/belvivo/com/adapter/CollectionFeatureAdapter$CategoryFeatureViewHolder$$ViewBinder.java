/*
 * Fills a CategoryFeatureViewHolder's thumbnail field from its row view and clears it again on
 * unbind.
 */
package vn.belvivo.com.adapter;

import android.view.View;

import butterknife.ButterKnife;

import vn.belvivo.com.R;

public class CollectionFeatureAdapter$CategoryFeatureViewHolder$$ViewBinder<T extends CollectionFeatureAdapter.CategoryFeatureViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.thumbnail, "field 'mThumbnail'");
        target.mThumbnail = finder.castView(view, R.id.thumbnail, "field 'mThumbnail'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference lets the view be released with its row.
        target.mThumbnail = null;
    }
}
