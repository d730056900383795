/*
 * Declares one no-argument callback that asks the implementer to show collections.
 */
package vn.belvivo.com.view;

public interface ColectionView {
    void showColection();
}
