package android.app.wallpaper;

/**
 * Stand-in for the Android 16 class of this name, which Robolectric 4.18.1's ShadowWallpaperManager
 * names in its methods but which the SDK 35 android-all jar lacks: without it WallpaperManager
 * cannot load under Robolectric. Nothing creates one on SDK 35.
 */
public final class WallpaperDescription {
}
