/*
 * Reads the grid's column switch and base width from resources, so each configuration's resource
 * folders can set them.
 */
package com.mivorio.dev623844.app689933;

import android.content.Context;

/** The grid's settings, from resources. */
public final class LayoutSettings {

    private LayoutSettings() {
    }

    public static boolean isAutoColumnsEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.auto_columns);
    }

    /** The width, in pixels, that the base span count of columns should fill. */
    public static int getGridWidth(Context context) {
        // Converted to whole pixels for the current density.
        return context.getResources().getDimensionPixelSize(R.dimen.grid_width);
    }
}
