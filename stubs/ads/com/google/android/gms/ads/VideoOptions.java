/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** Video options. */
public class VideoOptions {
    /** Builder of the video options. */
    public static class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
