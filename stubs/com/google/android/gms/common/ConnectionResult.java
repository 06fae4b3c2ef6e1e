/* Stand-in for Google Play services (not served): a failed connection's result. */
package com.google.android.gms.common;

public class ConnectionResult {
}
