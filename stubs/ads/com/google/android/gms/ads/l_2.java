/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** The video controller of an ad; the stand-in's ads have no video. */
public class l_2 {
    private a_2 callbacks;

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public boolean a() {
        return false;
    }

    /** Video callbacks: a() when the video ends. */
    public static class a_2 {
        public void a() {
        }
    }
}
