/* Stand-in for the Audience Network SDK's Ad (plain stand-in, no real service). */
package com.facebook.ads;

/**
 * Declares none of the SDK's methods.
 */
public interface Ad {
}
