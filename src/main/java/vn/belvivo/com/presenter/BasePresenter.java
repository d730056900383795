/*
 * Empty marker interface; BasePresenterIplm implements it without adding any methods.
 */
package vn.belvivo.com.presenter;

public interface BasePresenter {

}
