/* Stand-in for the Facebook SDK's HttpMethod (plain stand-in, no real service). */
package com.facebook;

/**
 * Only GET; the SDK also has POST and DELETE.
 */
public enum HttpMethod {
    GET
}
