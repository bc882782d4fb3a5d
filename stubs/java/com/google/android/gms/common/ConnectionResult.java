/* Stand-in for Google Play services' ConnectionResult: why a connection failed. */
package com.google.android.gms.common;

public class ConnectionResult {
}
