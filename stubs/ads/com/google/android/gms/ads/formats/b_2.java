/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/** Holds the native ad's image type. */
public class b_2 {
    /** An image of an ad: a() gives its Drawable. */
    public static class b_3 {
        private final Drawable drawable;

        b_3(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }
    }
}
