/*
 * Gives the screens three ad calls: one with a layout, one that also takes a placement, and one
 * for when content is made. All three return at once.
 */
package com.mivorio.dev623844.app689933;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad layer: there is no ad network here, so it loads nothing and leaves the
 * ad layouts empty, letting the screens run.
 */
public final class AdLoader {

    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
    }

    public static void onContentCreated() {
    }
}
