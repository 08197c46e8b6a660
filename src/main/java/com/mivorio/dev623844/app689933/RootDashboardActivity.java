/*
 * Supplies the dashboard settings for the top screen: the app name as title, no Up arrow, no ads,
 * and tiles from the activity_000_classes array.
 */
package com.mivorio.dev623844.app689933;

/** The launcher: the root dashboard of the app's screens. */
public class RootDashboardActivity extends DashboardActivity {

    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean isAdsEnabled() {
        return false;
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        // A fixed name, not localized like the title.
        return "Dashboard";
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
