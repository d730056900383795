/*
 * Implements the empty BasePresenter by holding the ContinueView passed to its constructor.
 */
package vn.belvivo.com.presenterIplm;

import android.app.Activity;

import vn.belvivo.com.presenter.BasePresenter;
import vn.belvivo.com.view.ContinueView;

public class BasePresenterIplm implements BasePresenter {
    private ContinueView continueView;

    public BasePresenterIplm(ContinueView view, Activity context) {
        continueView = view;
    }
}
