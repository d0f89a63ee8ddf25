/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads;

/** The video controller of an ad; the stand-in's ads have no video. */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Always false here, whereas the SDK reports whether the ad holds video.
     */
    public boolean hasVideoContent() {
        return false;
    }

    /** Video callbacks: onVideoEnd() when the video ends. */
    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
