/*
 * Runs the root dashboard under Robolectric. It checks the action bar, the single tile and the
 * intent that tile starts, the share menu's chooser, and how the grid's span count follows the
 * view's width.
 */
package com.mivorio.dev623844.app689933;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private RootDashboardActivity start() {
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // grid has already laid out its tiles.
        return Robolectric.buildActivity(RootDashboardActivity.class).setup().get();
    }

    @Test
    public void startShowsTheScreensAsTilesAndATileOpensItsScreen() {
        final RootDashboardActivity activity = start();
        assertEquals("Photo Gallery Wallpapers", activity.getSupportActionBar().getTitle());
        // The root screen shows no Up arrow.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions()
                & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP);
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        // The root class array yields one tile, labelled from the manifest.
        assertEquals(1, recycler.getChildCount());
        final TextView tile = (TextView) recycler.getChildAt(0);
        assertEquals("Gallery", tile.getText().toString());

        tile.performClick();
        // Robolectric records started activities instead of launching them; this takes the first
        // one recorded.
        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery209883.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareStartsTheAppShareChooser() {
        final RootDashboardActivity activity = start();
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery Wallpapers", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void spanCountIsWorkedOutOnceTheViewHasAWidthAndKeptWhenAttachedAgain() {
        final RootDashboardActivity activity = start();
        // Uses a separate manager and view, so the test controls the width and the order of attach
        // calls.
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        final RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(manager);
        manager.onAttachedToWindow(view);
        // With no width yet, the count stays at the base of 2.
        assertEquals(2, manager.getSpanCount());

        // As in the class's own example: grid width 600 for 2 columns in a 1000 wide view gives 3.
        view.layout(0, 0, LayoutSettings.getGridWidth(activity) * 10 / 6, 100);
        // A new width is acted on only when a global layout pass is reported.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, manager.getSpanCount());

        // Attached again, as after a rotation, the count is worked out from the same base of 2.
        manager.onDetachedFromWindow(view, null);
        manager.onAttachedToWindow(view);
        // Still 3: scaling from the current 3 instead of the base 2 would give more columns.
        assertEquals(3, manager.getSpanCount());
    }
}
