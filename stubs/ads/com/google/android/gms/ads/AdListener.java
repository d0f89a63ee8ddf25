/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** Ad events; a failed load reports its error code. */
public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
