/* Stand-in for the Facebook SDK's FacebookException (plain stand-in, no real service). */
package com.facebook;

public class FacebookException extends RuntimeException {
}
