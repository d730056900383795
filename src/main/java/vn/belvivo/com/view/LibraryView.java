package vn.belvivo.com.view;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface LibraryView {
}
