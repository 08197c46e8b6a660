/*
 * Keeps one loader per process that turns asset paths into drawables. A call to load first looks
 * in a memory cache sized in bytes. On a miss it asks Glide to decode the asset, stores the
 * drawable, and answers later through a ThumbnailCallback, so the next call for that path returns
 * at once.
 */
package com.mivorio.dev623844.app689933;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Loads the app's asset images through Glide and keeps the drawables it has made. */
public final class DataLoader {
    private static DataLoader instance;

    private final Context context;
    /**
     * The cache budget is an eighth of the heap limit in bytes. A 256 MB limit allows about 32 MB
     * of bitmaps before the least recently used are dropped.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Weighs each entry by its pixel bytes, so a 1000 by 1000 ARGB_8888 bitmap
                    // counts as 4,000,000.
                    return value.getBitmap().getByteCount();
                }
            };

    private DataLoader(Context context) {
        // Keeps the application context so the singleton holds no activity alive. Any context
        // passed to a later getInstance call is ignored.
        this.context = context.getApplicationContext();
    }

    public static synchronized DataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DataLoader(context);
        }
        return instance;
    }

    /**
     * Returns the drawable of this asset path when it is already held; otherwise returns null and
     * hands the drawable to the callback on the main thread once it is loaded.
     */
    public BitmapDrawable load(final String assetPath, final ThumbnailCallback callback) {
        final BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        // Each miss starts its own load, so two calls for one path before the first finishes
        // decode it twice, and the later put replaces the earlier drawable.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        callback.onLoaded(drawable);
                    }
                });
        return null;
    }
}
