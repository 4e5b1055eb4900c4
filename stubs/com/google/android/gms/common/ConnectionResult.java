// Stands in for Google Play services' ConnectionResult: connecting never fails here, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {
}
