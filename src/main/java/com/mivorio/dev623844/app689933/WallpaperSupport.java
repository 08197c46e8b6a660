/*
 * Builds a plain-text share chooser that carries the app name, and asks WallpaperManager whether
 * wallpapers may be set.
 */
package com.mivorio.dev623844.app689933;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** A chooser that shares the app by its name. */
    public static Intent createWallpaperIntent(Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }

    /** True when this device, or its policy, does not let the app set a wallpaper. */
    public static boolean isUnsupported() {
        // isSetWallpaperAllowed exists only from API 24, so older devices are reported as
        // supported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Relies on MivorioApplication having started.
        final WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // A device with no wallpaper support, or a policy that forbids setting one, both count as
        // unsupported.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }
}
