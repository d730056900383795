/*
 * Declares a success callback that carries banners and collections together, and a separate
 * no-argument error callback.
 */
package vn.belvivo.com.view;

import java.util.ArrayList;

import vn.belvivo.com.model.Banner;
import vn.belvivo.com.model.Collection;

public interface HomeView {
    void loadHomeSuccess(ArrayList<Banner> listBanner, ArrayList<Collection> listCollection);

    void loadHomeError();
}
