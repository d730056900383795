/*
 * Declares the setup hooks every screen activity implements: reading intent extras, configuring
 * the toolbar, creating the presenter and adapter, and loading data. It calls none of them itself.
 */
package vn.belvivo.com.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Screens call setContentView, ButterKnife.bind and these hooks from their own onCreate, in their
 * own order, so this base adds no onCreate (ContinueActivity requests a window feature after it).
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void getExtrarData();

    public abstract void configToolbar();

    public abstract void createPresenter();

    public abstract void createAdapter();

    public abstract void loadData();
}
