/* Stand-in for Google Play services' ConnectionResult (plain stand-in, no real service); the stand-in client never fails
   to connect. */
package com.google.android.gms.common;

public class ConnectionResult {
}
