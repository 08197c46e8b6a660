/*
 * Opens the photo index under Robolectric and waits for each thumbnail to arrive through Glide. It
 * checks the cell spacing and what a tap starts, then drives ThumbnailCallback directly to show
 * that a late drawable is dropped once the view's tag has changed.
 */
package com.mivorio.dev623844.app689933;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /** Lets Glide's background work finish and its results reach the main thread. */
    static BitmapDrawable awaitDrawable(ImageView view) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. Each sleep gives Glide's threads time
        // to work, and each idle runs the callbacks they posted to the main thread.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still null if nothing arrived in time.
        return (BitmapDrawable) view.getDrawable();
    }

    @Test
    public void indexShowsAThumbnailPerPhotoAndATapOpensThatPhoto() throws Exception {
        final Gallery209883 activity = Robolectric.buildActivity(Gallery209883.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(4, recycler.getAdapter().getItemCount());
        // All four cells are laid out at once, so each can be inspected without scrolling.
        assertEquals(4, recycler.getChildCount());
        final View first = recycler.getChildAt(0);
        // Left plus right inset equals the full 4 dp spacing; at density 1 that is 2 px per side.
        assertEquals(Math.round(4 * activity.getResources().getDisplayMetrics().density),
                recycler.getLayoutManager().getLeftDecorationWidth(first)
                        + recycler.getLayoutManager().getRightDecorationWidth(first));
        for (int i = 0; i < 4; i++) {
            final ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(Bitmap.Config.ARGB_8888, awaitDrawable(thumbnail).getBitmap().getConfig());
            // A cleared tag shows the callback matched its path and applied the drawable.
            assertNull(thumbnail.getTag());
        }

        recycler.getChildAt(2).performClick();
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery209883_Content.class.getName(), started.getComponent().getClassName());
        // The tapped cell's adapter position travels as the index_position extra.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void aLateThumbnailIsNotAppliedToAViewThatMovedOn() {
        final Gallery209883 activity = Robolectric.buildActivity(Gallery209883.class).setup().get();
        final ImageView view = new ImageView(activity);
        final BitmapDrawable drawable = new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");
        // The drawable was loaded for a.jpg while the view now waits for b.jpg, so nothing
        // changes.
        new ThumbnailCallback(view, "a.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        new ThumbnailCallback(view, "b.jpg").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }
}
