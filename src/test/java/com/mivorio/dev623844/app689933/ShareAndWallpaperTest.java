/*
 * Drives sharing and wallpaper setting from the photo index and the viewer under Robolectric.
 * Before each test a small media store provider is registered, so code that records a copied file
 * can insert and query rows. Helpers long-press a view, pick a context menu group and unwrap a
 * chooser. The tests cover the content uri handed out, the asset provider's metadata and its
 * failure case, copying to public pictures, the storage permission flow, and what happens when no
 * app answers the chooser.
 */
package com.mivorio.dev623844.app689933;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    /**
     * Both the expected bytes and the expected provider uri are built from this asset path.
     */
    private static final String PHOTO_3 = "Gallery209883/gallery_689933_623844_209883/photo_3.jpg";

    /** The device's media store, as before scoped storage: it takes a row for a file's path. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Row ids are list position plus one, so the first inserted path gets id 1. A path
         * inserted twice keeps the id of its first copy in queries.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            final MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // The selection text is ignored; only the first selection argument, taken as a file
            // path, is matched.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString("_data"));
            // After add, the list size equals the new index plus one, which is the same id query
            // reports for this path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            // These return null or 0 and keep no state.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUpMediaStore() {
        // Runs before each test with a fresh provider, so stored paths never carry over between
        // tests.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(MediaStoreProvider.class));
    }

    private static byte[] asset(String path) throws IOException {
        // Reads the app's own asset as the reference copy for byte comparisons.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Long-presses the view and picks the item of this group from the menu it opens. */
    private static void longPressAndPick(Activity activity, View view, int group) {
        final ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Fills the menu the same way a real long press would, through whatever context menu
        // listener the view has.
        view.createContextMenu(menu);
        // Takes the first item of the group; in these tests group 1 sets a wallpaper and group 3
        // shares.
        activity.onContextItemSelected(menu.getItem(menu.findGroupIndex(group)));
    }

    /** The index's third cell. */
    private static View thirdCell(Gallery209883 index) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2);
    }

    /** The photo on the viewer's third page. */
    private static View thirdPhoto(Gallery209883_Content viewer) {
        return PhotoViewerTest.page(viewer, 2).findViewById(R.id.photo);
    }

    private static Uri sharedStream(Activity activity) {
        // Each call consumes one recorded start, so calls made back to back check successive
        // actions.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The SEND must carry a JPEG stream; its uri is returned for the caller to compare.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void sharingFromIndexAndViewerHandsOnThePhotoThroughTheProvider() throws Exception {
        final Gallery209883 index = Robolectric.buildActivity(Gallery209883.class).setup().get();
        // Group 3 on the third cell shares that cell's photo.
        longPressAndPick(index, thirdCell(index), 3);
        final Uri uri = sharedStream(index);
        // The uri is the provider authority followed by the asset path, unchanged.
        assertEquals("content://com.mivorio.dev623844.app689933.provider.FileAssetProvider/" + PHOTO_3, uri.toString());
        final ContentResolver resolver = index.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            // Reading through the resolver yields exactly the asset's bytes.
            assertArrayEquals(asset(PHOTO_3), in.readAllBytes());
        }

        final Gallery209883_Content viewer = PhotoViewerTest.open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Sharing from the menu and from a long press on the same photo hands out the same uri as
        // the index did.
        assertEquals(uri, sharedStream(viewer));
        longPressAndPick(viewer, thirdPhoto(viewer), 3);
        assertEquals(uri, sharedStream(viewer));
    }

    @Test
    public void providerReportsTheSizeAndRefusesAMissingAsset() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = Uri.parse("content://com.mivorio.dev623844.app689933.provider.FileAssetProvider/" + PHOTO_3);
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment, and the size is the asset's byte length.
            assertEquals("photo_3.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset(PHOTO_3).length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        try (AssetFileDescriptor descriptor = resolver.openAssetFileDescriptor(uri, "r")) {
            // The descriptor reports the same length as the query.
            assertEquals(asset(PHOTO_3).length, descriptor.getLength());
        }

        final Uri missing = Uri.parse("content://com.mivorio.dev623844.app689933.provider.FileAssetProvider/none.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // For a missing asset the query still returns a cursor, but it has no _size column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The failure message names the requested uri.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        // The copy goes to a fixed folder under public Pictures.
        final File folder = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Dreamcatcher Wallpaper");
        final Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so the copy runs without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery209883 index = Robolectric.buildActivity(Gallery209883.class).setup().get();
        longPressAndPick(index, thirdCell(index), 1);
        // Group 1 on the third cell copies that photo, byte for byte, as wallpaper.jpg.
        assertArrayEquals(asset(PHOTO_3), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        final Intent chooser = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The ATTACH_DATA intent must carry a data uri for the receiving app to read.
        assertNotNull(attach.getData());

        final Gallery209883_Content viewer = PhotoViewerTest.open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // A second copy gets wallpaper1.jpg instead of overwriting the first file.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperAsksForStoragePermissionFirst() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Gallery209883_Content viewer = PhotoViewerTest.open(2).get();
        longPressAndPick(viewer, thirdPhoto(viewer), 1);
        // Without the permission, a long press in the viewer asks for it with request code 2
        // instead of copying.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

        // Once a rationale is due, the index shows a dialog before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery209883 index = Robolectric.buildActivity(Gallery209883.class).setup().get();
        longPressAndPick(index, thirdCell(index), 1);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is made after the positive button is pressed, once posted work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, because Robolectric reports no permission result on its
        // own.
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // A granted result with code 2 resumes the pending set and starts the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyOrThePickerOpens() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Makes Robolectric's startActivity throw when nothing resolves the intent, as on a device
        // with no matching app.
        shadowOf(app).checkActivities(true);
        final Gallery209883 index = Robolectric.buildActivity(Gallery209883.class).setup().get();
        longPressAndPick(index, thirdCell(index), 1);
        // With no app for the chooser, the photo goes straight to WallpaperManager as the system
        // wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The confirmation toast waits for the wallpaper-changed broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        final ComponentName picker = new ComponentName("system.wallpaper", "system.wallpaper.Picker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without CATEGORY_DEFAULT, an implicit startActivity would not resolve to this picker.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        final Gallery209883_Content viewer = PhotoViewerTest.open(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With a picker answering ACTION_SET_WALLPAPER, setting a wallpaper from the viewer starts
        // that action.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
