/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.m_2;

/** Native ad options. */
public class c_2 {
    /** Builder of the native ad options. */
    public static class a_2 {
        public a_2 a(m_2 videoOptions) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
