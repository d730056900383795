/*
 * Shows the app's about screen. onCreate reports the screen to analytics, wires the back arrow to
 * close the screen, and then loadData writes the application's version name into the version text.
 * The presenter, adapter and intent-extra hooks of BaseActivity stay empty because nothing here
 * loads over the network.
 */
package vn.belvivo.com;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vn.belvivo.com.base.AbooksApplication;
import vn.belvivo.com.base.BaseActivity;
import vn.belvivo.com.utils.AnalyticsUtils;

/**
 * About the app, from the account tab: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AnalyticsUtils.sendScreen(this, "about_screen");
        configToolbar();
        loadData();
    }

    @Override
    public void getExtrarData() {
    }

    @Override
    public void configToolbar() {
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void createPresenter() {
    }

    @Override
    public void createAdapter() {
    }

    /**
     * The label is the fixed prefix followed by whatever the application instance reports as its
     * version name. It is set once each time the screen is created.
     */
    @Override
    public void loadData() {
        ((TextView) findViewById(R.id.version_text)).setText("Phiên bản " + AbooksApplication.getmInstance().getVersionName());
    }
}
