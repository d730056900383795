/* Stand-in for the Crashlytics kit (plain stand-in, no real service): a Kit for Fabric.with that reports nothing. */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The body is empty, so no crashes are reported, unlike the real kit.
 */
public class Crashlytics extends Kit {
}
