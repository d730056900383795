/*
 * Declares one callback that toggles views based on a single isNull flag.
 */
package vn.belvivo.com.view;

public interface RecentView {
    void showHideView(boolean isNull);
}
