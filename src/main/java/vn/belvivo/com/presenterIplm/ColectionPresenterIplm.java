/*
 * Stores the ColectionView and Activity given at construction, as the presenter behind
 * ColectionPresenter's single call, getBookbyCategory.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;

import vn.belvivo.com.presenter.ColectionPresenter;
import vn.belvivo.com.view.ColectionView;

public class ColectionPresenterIplm implements ColectionPresenter {
    private ColectionView colectionView;
    private Activity activity;

    public ColectionPresenterIplm(ColectionView view, Activity context) {
        colectionView = view;
        this.activity = context;
    }

    @Override
    public void getBookbyCategory(String category_id) {

    }


}
