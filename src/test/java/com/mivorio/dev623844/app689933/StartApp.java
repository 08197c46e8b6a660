/*
 * Resolves the launcher activity from the package manager's launch intent, builds it through its
 * lifecycle, then lets the main looper settle so the views are laid out. It then reads the action
 * bar title and the tile views, draws the decor view into a bitmap and saves that bitmap as a PNG.
 */
package com.mivorio.dev623844.app689933;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as its host: launches the manifest's launcher activity,
 * prints what its screen shows and writes a screenshot to target/screenshot.png. An example to
 * run from the README, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // If the manifest declares no launcher activity, this is null and the next line throws.
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs pending main-looper tasks so the RecyclerView has laid out its children before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        final RecyclerView tiles = (RecyclerView) activity.findViewById(R.id.recycler);
        // Only laid-out children are counted, so tiles scrolled off screen are not printed.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            System.out.println("  tile: " + ((TextView) tiles.getChildAt(i)).getText());
        }

        final View root = activity.getWindow().getDecorView();
        // Uses the decor view's size after layout; a zero width or height makes createBitmap
        // throw.
        final Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // The relative path resolves against the working directory, and the target directory must
        // already exist.
        final File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
