/*
 * Template for list fragments: onCreateView inflates the layout, binds the views and then calls
 * the subclass setup hooks. Loading starts only in onActivityCreated.
 */
package vn.belvivo.com.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Inflates getLayoutId(), binds the views and runs the hooks in order: getExtraData, initView,
 * initPresenter, createAdapter, configRecyclerview; loadData runs once the activity is created.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // Binding must come before the hooks, since they work on the @Bind fields.
        ButterKnife.bind(this, v);
        getExtraData();
        initView();
        initPresenter();
        createAdapter();
        configRecyclerview();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after every onCreateView of an attached fragment, so a recreated view loads its
        // data again.
        loadData();
    }

    public abstract int getLayoutId();

    public abstract void getExtraData();

    public abstract void initView();

    public abstract void initPresenter();

    public abstract void createAdapter();

    public abstract void configRecyclerview();

    public abstract void loadData();
}
