/*
 * Asks the package manager whether any activity answers a "set as" image intent or the wallpaper
 * action, and opens the system picker.
 */
package com.mivorio.dev623844.app689933;

import android.app.Activity;
import android.content.Intent;

/** The fallback for setting a wallpaper is the system's own wallpaper picker. */
public final class FallbackHelper {

    private FallbackHelper() {
    }

    /** True when an app takes a photo through the "set as" (ATTACH_DATA) chooser. */
    public static boolean isFallbackDevice() {
        return isAnswered(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    public static boolean isFallbackAvailable() {
        return isAnswered(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isAnswered(Intent intent) {
        // Uses the application's package manager, so MivorioApplication.onCreate must have run
        // first. A null from resolveActivity means nothing answers the intent.
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
