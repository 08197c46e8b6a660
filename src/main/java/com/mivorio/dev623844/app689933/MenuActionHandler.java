/*
 * Reads the config id resource, and maps the Up item to finishing the activity.
 */
package com.mivorio.dev623844.app689933;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/** The menu actions that every screen shares. */
public final class MenuActionHandler {

    private MenuActionHandler() {
    }

    public static int getConfigId(Context context) {
        return context.getResources().getInteger(R.integer.config_id);
    }

    /** Handles Up by leaving the screen; returns false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whatever screen lies below in the task, not to a fixed parent.
            activity.finish();
            return true;
        }
        return false;
    }
}
