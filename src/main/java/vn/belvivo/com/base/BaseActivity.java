package vn.belvivo.com.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Screens call setContentView, ButterKnife.bind and these hooks from their own onCreate, in their
 * own order, so onCreate here only calls super (ContinueActivity requests a window feature after it).
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void getExtrarData();

    public abstract void configToolbar();

    public abstract void createPresenter();

    public abstract void createAdapter();

    public abstract void loadData();
}
