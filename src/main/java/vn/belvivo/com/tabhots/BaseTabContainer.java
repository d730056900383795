/*
 * Gives each bottom tab a tab_container layout and fills its container_framelayout with the
 * subclass's firstScreen() only while that container holds no fragment.
 */
package vn.belvivo.com.tabhots;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.belvivo.com.R;

/**
 * A bottom tab of MainActivity: puts the tab's first screen into container_framelayout once. The
 * child fragment manager keeps it when the tab host detaches and re-attaches the tab.
 */
public abstract class BaseTabContainer extends Fragment {

    protected abstract Fragment firstScreen();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_container, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this check, every new view of the tab, as after re-attaching, would replace the
        // restored screen, and whatever the user had opened in the tab, with a new first screen.
        if (getChildFragmentManager().findFragmentById(R.id.container_framelayout) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.container_framelayout, firstScreen()).commit();
        }
    }
}
