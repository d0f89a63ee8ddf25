/*
 * Stand-in for Google's mobile ads SDK, which is not served here: only the members this app calls,
 * under the names it calls them by.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.l_2;

import java.util.Collections;
import java.util.List;

/**
 * A native ad: a() advertiser, b() body, c() call to action, d() headline, e() icon, f() images,
 * g() price, h() star rating, i() store, j() video controller. The stand-in's ad has a headline,
 * a body, a call to action and one image; the rest is absent.
 */
public class j_2 {
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<b_2.b_3> images;
    private final l_2 videoController = new l_2();

    j_2(String headline, String body, String callToAction, Drawable image) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = Collections.singletonList(new b_2.b_3(image));
    }

    public String a() {
        return null;
    }

    public String b() {
        return body;
    }

    public String c() {
        return callToAction;
    }

    public String d() {
        return headline;
    }

    public b_2.b_3 e() {
        return null;
    }

    public List<b_2.b_3> f() {
        return images;
    }

    public String g() {
        return null;
    }

    public Double h() {
        return null;
    }

    public String i() {
        return null;
    }

    public l_2 j() {
        return videoController;
    }
}
