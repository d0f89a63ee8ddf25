/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** An ad request. */
public class d_2 {
    /** Builder of the ad request. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
