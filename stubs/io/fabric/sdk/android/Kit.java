/* Stand-in for Fabric's Kit (plain stand-in, no real service): a part started by Fabric.with. */
package io.fabric.sdk.android;

public abstract class Kit {
}
