/*
 * Base screen that subclasses configure through isRootScreen and isAdsEnabled. On creation, a root
 * screen hides the action bar's up arrow. Any other screen records its position in the list from
 * getActivityClassNames by matching its fully qualified class name. onCreate then optionally loads
 * an ad into the content layout and calls AdLoader.onContentCreated in every case. The options
 * menu adds a share item that starts the intent from WallpaperSupport, and other items go to
 * MenuActionHandler before reaching the superclass.
 */
package com.mivorio.dev623844.app689933;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    protected abstract boolean isAdsEnabled();

    private ImageView imageView;
    /**
     * -1 means the position is not yet computed or was not found. It is computed only for non-root
     * screens and stays -1 when no class name matches.
     */
    int currentIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isRootScreen()) {
            final ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        } else if (this.currentIndex == -1) {
            // Find the position of this activity among the screen class names
            int currentIndex = -1;
            final String[] classNames = getActivityClassNames();
            final String name = getClass().getName();
            final String prefix = getPackageName() + ".";
            for (int i = 0; i < classNames.length; ++i) {
                // Class names are listed relative to the package, so an entry "Foo" matches only a
                // class named with the package name followed by ".Foo".
                if (name.equals(prefix + classNames[i])) {
                    currentIndex = i;
                    break;
                }
            }
            this.currentIndex = currentIndex;
        }

        if (isAdsEnabled()) {
            final LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
            AdLoader.loadAd(this, layout);
        }
        AdLoader.onContentCreated();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added after the menu resource is inflated and is always shown in the
        // action bar.
        final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            final Intent intent = WallpaperSupport.createWallpaperIntent(this);
            startActivity(intent);
            return true;
        }
        // Share is checked first, and MenuActionHandler returns true when it has consumed the
        // item.
        if (MenuActionHandler.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    protected abstract boolean isRootScreen();

}
