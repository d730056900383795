/*
 * Declares the layout id and setup hooks of a list fragment but overrides no lifecycle method,
 * leaving every call to its subclasses.
 */
package vn.belvivo.com.base;

import android.support.v4.app.Fragment;

/**
 * The same hooks as BaseFragment, but its subclasses inflate, bind and call them themselves.
 */
public abstract class BaseFragment2 extends Fragment {

    public abstract int getLayoutId();

    public abstract void getExtraData();

    public abstract void initView();

    public abstract void initPresenter();

    public abstract void createAdapter();

    public abstract void configRecyclerview();

    public abstract void loadData();
}
