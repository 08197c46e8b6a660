/*
 * Opens the photo viewer at a chosen position under Robolectric. It checks the page's texts and
 * decoded photo, paging and Up. It also checks the captions menu item on every live page and
 * through activity recreation.
 */
package com.mivorio.dev623844.app689933;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    static ActivityController<Gallery209883_Content> open(int position) {
        // The index passes the tapped position in this extra, so the viewer is started the same
        // way.
        final Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery209883_Content.class, intent).setup();
    }

    static View page(Gallery209883_Content activity, int position) {
        // Goes through the activity's own pager adapter to reach the fragment at a position, and
        // returns its view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.photoPager, position)).getView();
    }

    private static boolean captionsShown(Gallery209883_Content activity, int position) {
        return page(activity, position).findViewById(R.id.photo_text).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtTheTappedPhotoWithItsTitleAndCaptionAndUpLeaves() throws Exception {
        final Gallery209883_Content activity = open(2).get();
        assertEquals(2, activity.photoPager.getCurrentItem());
        final View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A blue placeholder photo",
                ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertTrue(captionsShown(activity, 2));
        final Bitmap photo = PhotoIndexTest.awaitDrawable((ImageView) page.findViewById(R.id.photo)).getBitmap();
        // The centre pixel must be strongly blue and low in red, which shows the right asset was
        // decoded and not just any bitmap.
        final int pixel = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 150 && Color.red(pixel) < 60);

        // Moving without animation makes page 3 reachable, and its title confirms it.
        activity.photoPager.setCurrentItem(3, false);
        assertEquals("Yellow", ((TextView) page(activity, 3).findViewById(R.id.photo_title)).getText().toString());

        // Up goes through MenuActionHandler and finishes the viewer.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        ActivityController<Gallery209883_Content> controller = open(1);
        Gallery209883_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        // One second lets the caption fades finish, so visibility shows their end state rather
        // than a half-done animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pages 0 to 2 surround the opened page 1, so every live page must follow the toggle, not
        // only the current one.
        for (int i = 0; i < 3; i++) {
            assertEquals(false, captionsShown(activity, i));
        }

        // Recreation rebuilds the activity and its fragments; captions that were hidden must come
        // back hidden.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            assertEquals(false, captionsShown(activity, i));
        }

        // Toggling again shows them everywhere, which proves the state read back after recreation
        // is the one the menu item flips.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 3; i++) {
            assertEquals(true, captionsShown(activity, i));
        }
    }
}
