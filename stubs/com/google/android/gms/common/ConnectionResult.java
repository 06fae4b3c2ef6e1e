/* Google Play services stand-in: a failed connection's result. */
package com.google.android.gms.common;

public class ConnectionResult {
}
