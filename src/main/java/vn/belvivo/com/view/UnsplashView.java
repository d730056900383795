/*
 * Declares one callback that changes the shown image to a given URL string.
 */
package vn.belvivo.com.view;

public interface UnsplashView {
    void changeImage(String url);
}
