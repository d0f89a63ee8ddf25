/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** An ad request. */
public class AdRequest {
    /** Builder of the ad request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
