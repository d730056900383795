/*
 * Declares two callbacks: one starts Unsplash and one changes the image by an int id.
 */
package vn.belvivo.com.view;

public interface QuoteShareView {
    void startUnsplash();

    void changeImage(int id);
}
