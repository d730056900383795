/*
 * Declares an empty class with no fields or methods.
 */
package vn.belvivo.com;

public class SearchResultActivity {
}
