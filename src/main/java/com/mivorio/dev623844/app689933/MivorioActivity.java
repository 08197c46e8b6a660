/*
 * Each screen supplies its title, layout, tile classes and switches. onCreate applies the subclass
 * theme before the platform builds the window, then sets the layout. The action bar is set up only
 * when a subclass calls setUpActionBar after its layout is in place, and the options menu sends Up
 * through MenuActionHandler.
 */
package com.mivorio.dev623844.app689933;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/** The base of the app's screens: theme, content layout, action bar and the overridable settings. */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Feature flags are bool resources named after the feature; a missing one is off. */
    public static class FeatureFlags {
        public boolean isEnabled(Context context, String name) {
            // getIdentifier gives 0 for an unknown name, and the check turns that into false
            // instead of a failed resource lookup.
            int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
            return id != 0 && context.getResources().getBoolean(id);
        }
    }

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract boolean isAdsEnabled();

    /** Whether the action bar shows the Up arrow. */
    protected abstract boolean isNavigationEnabled();

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the theme is read when the activity's window
        // and decor are built.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected void setUpActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            actionBar.setDisplayHomeAsUpEnabled(isNavigationEnabled());
        }
    }

    /** Screens that show ads load them again here. */
    public void reloadAds() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here; any other item falls through to the platform's handling.
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
