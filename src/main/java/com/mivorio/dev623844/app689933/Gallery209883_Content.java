/*
 * Shows a fixed set of bundled asset photos in a swipeable pager, one PhotoViewerFragment per
 * entry of the photo_files string array, with the title and caption arrays read at the same index.
 * A single captionsShown flag is shared by the activity, by the adapter (which passes it to each
 * new fragment) and by the page listener, which pushes it into the visible and incoming fragments.
 * The flag survives recreation through the "CaptionState" bundle key. The options and context
 * menus either share the current photo through a content-provider URI or set it as wallpaper. For
 * wallpaper, storage permission is requested first, then the asset is either streamed to
 * WallpaperManager or copied to external storage, registered with MediaStore and handed to an
 * ATTACH_DATA chooser.
 */
package com.mivorio.dev623844.app689933;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery209883_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one FeatureFlags object serves every instance of this activity; isAdsEnabled
     * queries it with the key "none".
     */
    private static MivorioActivity.FeatureFlags featureFlags = new MivorioActivity.FeatureFlags();

    /**
     * Builds pages lazily from the resource arrays and keeps a position-to-fragment map of weak
     * references, so the caption toggle can reach fragments that are still alive without keeping
     * destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the fragments currently instantiated by the pager
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Rereads all three arrays on each call and returns null if the resources or any array is
         * null. Index i must be valid in the title and caption arrays too, because getCount only
         * measures photo_files. The asset path is built the same way as in getPhotoPath: for
         * example, "a.jpg" at index 0 becomes "Gallery209883/gallery_689933_623844_209883/a.jpg".
         */
        @Override
        public final Fragment getItem(int i) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Gallery209883_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Gallery209883_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Gallery209883_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    return PhotoViewerFragment.newInstance("Gallery209883" + "/" + "gallery_" + "689933_623844_209883" + "/" + photoFiles[i], photoTitles[i], photoCaptions[i], Gallery209883_Content.this.captionsShown, Gallery209883_Content.this.imageLoader);
                }
            }
            return null;
        }

        /**
         * The page count is the length of photo_files, so the title and caption arrays need at
         * least that many entries or getItem throws.
         */
        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery209883_photo_files).length;
        }

        /**
         * Clears the weak reference but leaves its map entry, so the caption loop in
         * onOptionsItemSelected sees a null fragment there and skips it.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        /**
         * super returns the fragment already added at this position or creates one through
         * getItem. updateFragmentCaptions also calls this to fetch a page, so it may create a
         * fragment that was not on screen. The cast assumes every page is a PhotoViewerFragment,
         * and any earlier reference for the position is replaced.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragRef = this.fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * Toasts only while wallpaperPending is set, so wallpaper changes from other apps, or from the
     * chooser path that never sets the flag, show nothing. Resetting the flag limits this to one
     * toast per direct set.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery209883_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery209883_Content.this.wallpaperPending = false;
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Set to 2 before any permission request, which matches the only case handled in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean applyExtraIndex = true;
    /**
     * False when WallpaperSupport reports no support; this hides the wallpaper menu items and
     * makes setAsWallpaper do nothing.
     */
    private boolean wallpaperAvailable = !WallpaperSupport.isUnsupported();
    private boolean shareAvailable = true;
    private boolean captionsAvailable = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    /**
     * Only an initial value; onCreate overwrites it from the saved state or from captionsAvailable
     * before any fragment is built.
     */
    private boolean captionsShown = this.captionsAvailable;
    private DataLoader imageLoader = null;

    @Override
    protected final boolean isAdsEnabled() {
        return featureFlags.isEnabled(this, "none");
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return true;
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts and leaves every other
     * theme unchanged.
     */
    @Override
    protected final int getThemeResource() {
        int theme = super.getThemeResource();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        return theme == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : theme;
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery209883_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    /**
     * super.onCreate runs first so the content layout exists before findViewById. The caption
     * state is settled before the adapter is attached, because getItem hands captionsShown to each
     * new fragment. A missing "CaptionState" key defaults to shown.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int positionArg = -1;
        super.onCreate(savedInstanceState);
        setUpActionBar();
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsShown = this.captionsAvailable;
        }
        this.imageLoader = DataLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Registration here pairs with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, intentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap is 16dp: at density 2.0 that is 32 px.
        this.photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.photoPager.setAdapter(this.pagerAdapter);
        this.photoPager.setOnPageChangeListener(this);
        // An extra of -1, or no extras at all, leaves the pager on its first page; any other value
        // jumps straight to that page.
        if (this.applyExtraIndex) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                positionArg = extras.getInt("index_position", -1);
            }
            if (positionArg != -1) {
                this.photoPager.setCurrentPage(positionArg, false);
            }
        }
        // reloadAds repeats this same call on the same layout.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    /**
     * Returns a chooser around a SEND intent of type image/jpeg, whose stream is the app's
     * FileAssetProvider URI followed by the asset path. It returns null when sharing is disabled
     * or the index has no photo: with 5 files, index 5 gets "" from getPhotoPath and yields null.
     */
    private Intent createShareIntent(int selectedIndex) {
        if (this.shareAvailable) {
            Intent shareIntent = null;
            if (this.shareAvailable) {
                shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("image/jpeg");
                String filePath = getPhotoPath(selectedIndex);
                if (filePath != "") {
                    shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev623844.app689933.provider.FileAssetProvider/" + filePath));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * An empty string means no photo: indices outside 0 to length-1 and empty array entries both
     * give "". Callers test for this value before opening the asset.
     */
    private String getPhotoPath(int selectedIndex) {
        Resources resources = getResources();
        String filePath = "";
        String[] photoFiles = resources.getStringArray(R.array.Gallery209883_photo_files);
        if (selectedIndex >= 0 && selectedIndex < photoFiles.length && !"".equals(photoFiles[selectedIndex])) {
            filePath = "Gallery209883" + "/" + "gallery_" + "689933_623844_209883" + "/" + photoFiles[selectedIndex];
        }
        return filePath;
    }

    /**
     * Out-of-range positions are ignored, which lets callers pass position + 1 without checking
     * it. The immediate flag is passed on to the fragment unchanged.
     */
    private void updateFragmentCaptions(int position, boolean captionsVisible, boolean immediate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewer = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.photoPager, position);
            if (photoViewer != null) {
                photoViewer.setCaptionsVisible(captionsVisible, immediate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * During a swipe, position is the left page and position + 1 the page coming in, so both get
     * the current caption state. With 3 pages and position 2, page 2 is updated and page 3 is
     * dropped by the bounds check.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, this.captionsShown, false);
        updateFragmentCaptions(position + 1, this.captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's pendingSelection before the newly selected page gets the caption
        // state.
        this.photoPager.pendingSelection = null;
        updateFragmentCaptions(position, this.captionsShown, false);
    }

    /**
     * Captions and wallpaper come from the XML menu and are removed when disabled. Share is added
     * in code as an action-bar icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperAvailable) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareAvailable) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // SHOW_AS_ACTION_ALWAYS keeps Share in the action bar.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is updated with immediate set to true, and the other live
                // fragments with false. The loop skips the current index so it is not updated
                // twice, and positions whose weak reference was cleared or never set are passed
                // over.
                this.captionsShown = !this.captionsShown;
                int currentIndex = this.photoPager.getCurrentItem();
                updateFragmentCaptions(currentIndex, this.captionsShown, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> fragRef = this.pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        cached = fragRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentIndex && fragment != null) {
                        fragment.setCaptionsVisible(this.captionsShown, false);
                    }
                }
                return true;
            case R.id.share:
                // Uses the page currently showing, not the selectedIndex field.
                startActivity(createShareIntent(this.photoPager.getCurrentItem()));
                return true;
            case R.id.set_as_wallpaper:
                requestWallpaperPermission();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * When the user should be shown a rationale, a dialog explains the request, and OK asks for
     * the permission with permissionRequestCode. Otherwise the permission is requested at once
     * with code 2. In both cases the wallpaper is set later, from onRequestPermissionsResult.
     */
    private void requestWallpaperPermission() {
        this.permissionRequestCode = 2;
        // When storage permission is already held, this goes straight to setAsWallpaper.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one closes the dialog without requesting
                        // the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery209883_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery209883_Content.this.permissionRequestCode);
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                return;
            }
        }
        setAsWallpaper(this.photoPager.getCurrentItem());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here: a grant sets the current page as wallpaper, and a denial
        // does nothing. Other codes go to the superclass.
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request is cancelled.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(this.photoPager.getCurrentItem());
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The group id carries the action: group 1 is wallpaper and group 3 is share, with item id 0
     * for both. onContextItemSelected switches on getGroupId.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperAvailable) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareAvailable) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int selectedIndex = this.photoPager.getCurrentItem();
        // Without a current page, the menu is handed to the superclass.
        if (selectedIndex == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperAvailable) {
                    requestWallpaperPermission();
                }
                return true;
            // Group 2 is consumed without any action.
            case 2:
                return true;
            case 3:
                if (this.shareAvailable) {
                    Intent shareIntent = createShareIntent(selectedIndex);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Uses one of two routes. Before Gingerbread, on non-fallback devices, the asset is streamed
     * straight into WallpaperManager. Otherwise it is copied to external storage, mapped to a
     * MediaStore image URI and offered to an ATTACH_DATA chooser, so another app sets the
     * wallpaper. Both routes do nothing when wallpaper is unavailable or the index has no photo.
     */
    private void setAsWallpaper(int selectedIndex) {
        if (this.wallpaperAvailable) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isFallbackDevice()) {
                String filePath = getPhotoPath(selectedIndex);
                if (filePath != "") {
                    try (InputStream source = getResources().getAssets().open(filePath)) {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED receiver
                        // can show its success toast; an IOException lowers it again and shows a
                        // failure toast.
                        this.wallpaperPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(source);
                        return;
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            } else if (this.wallpaperAvailable) {
                String filePath = getPhotoPath(selectedIndex);
                if (filePath != "") {
                    Uri contentURI = prepareImageUri(selectedIndex, this.wallpaperAvailable);
                    File file = new File(contentURI.getPath());
                    String absolutePath = file.getAbsolutePath();
                    int id = 0;
                    // Looks for an existing MediaStore row for this path so the copy is not
                    // registered twice.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        id = cursor.getInt(cursor.getColumnIndex("_id"));
                        contentURI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put("_data", absolutePath);
                        contentURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        contentURI = null;
                    }
                    // Closed after whichever branch ran, since the cursor is no longer read.
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (contentURI != null) {
                        Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                        intent.setDataAndType(contentURI, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // Lets the chosen app read and write the MediaStore URI without holding
                        // storage permission itself.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            // With no app able to take the image, FallbackHelper's own fallback is
                            // preferred; otherwise the wallpaper is set directly, as on old
                            // devices.
                            if (FallbackHelper.isFallbackAvailable()) {
                                FallbackHelper.showFallback(this);
                            } else {
                                // No activity handles the chooser: set the wallpaper directly
                                try {
                                    if (filePath != "") {
                                        try (InputStream source = getResources().getAssets().open(filePath)) {
                                            this.wallpaperPending = true;
                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(source);
                                        } catch (IOException ioe) {
                                            this.wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The extension comes from the asset name's last dot. For wallpapers the base name becomes
     * "wallpaper": "a.png" is saved as wallpaper.png, or wallpaper1.png if that name is taken. The
     * copy goes to a fixed subfolder of the public Pictures directory, which is created when
     * missing. Returns null when the index has no photo.
     */
    private Uri prepareImageUri(int selectedIndex, boolean wallpaper) {
        File destFile;
        Uri imageUri;
        String filePath = getPhotoPath(selectedIndex);
        if (filePath == "") {
            return null;
        }
        Uri file = Uri.parse(filePath);
        if (file != null) {
            String fileName = file.getLastPathSegment();
            String fileExtension = fileName.substring(fileName.lastIndexOf("."));
            if (wallpaper) {
                if (fileName == null || "".equals(fileName)) {
                    fileName = "wallpaper";
                    fileExtension = ".jpg";
                } else {
                    fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                }
            } else if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
            File sdCardBase = null;
            // getExternalStoragePublicDirectory exists only from API 8, so older devices build the
            // same Pictures path by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                sdCardBase = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dreamcatcher Wallpaper");
            } else {
                sdCardBase = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dreamcatcher Wallpaper");
            }
            if (!sdCardBase.exists()) {
                sdCardBase.mkdirs();
            }
            String folderName = sdCardBase.getAbsolutePath();
            if (folderName != null) {
                folderName = buildUniqueFileUri(folderName, fileName, fileExtension);
            }
            if (folderName != null) {
                imageUri = Uri.parse(folderName);
            } else {
                imageUri = null;
            }
            if (imageUri != null) {
                destFile = new File(imageUri.getPath());
            } else {
                destFile = null;
            }
            if (destFile != null) {
                try {
                    // openFd needs the asset stored uncompressed in the APK; otherwise it throws
                    // an IOException, and the catch deletes the partial file and shows a failure
                    // toast.
                    copyAssetToFile(getResources().getAssets().openFd(filePath), destFile);
                    // Asks the media scanner to index the new file so gallery apps can see it.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    destFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
            // The URI is returned whether or not the copy succeeded. A failed copy is deleted,
            // and setAsWallpaper checks file.exists() before inserting a MediaStore row.
            return imageUri;
        }
        return null;
    }

    private static String buildUniqueFileUri(String folderName, String fileName, String fileExtension) {
        String targetFileName = fileName + fileExtension;
        File physicalFile = new File(folderName, targetFileName);
        int fileCounter = 0;
        while (physicalFile.exists()) {
            fileCounter++;
            targetFileName = fileName + fileCounter + fileExtension;
            physicalFile = new File(folderName, targetFileName);
        }
        return "file://" + folderName + File.separator + targetFileName;
    }

    /**
     * Copies in 8 KB chunks until read returns -1, writing only the bytes actually read. Errors
     * are printed and rethrown so the caller can delete the destination. Both streams are closed
     * in the finally block, including on failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream dataStream = null;
        try {
            byte[] dataBuffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFile.createInputStream());
            dataStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            while (true) {
                int numBytesRead = inputStream.read(dataBuffer);
                if (numBytesRead == -1) {
                    break;
                }
                dataStream.write(dataBuffer, 0, numBytesRead);
            }
        } catch (IOException ioex) {
            ioex.printStackTrace();
            throw ioex;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (dataStream != null) {
                    dataStream.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    /**
     * Stores the caption state under the key that onCreate and onRestoreInstanceState read back,
     * with true as their default.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same key as onCreate, so both paths end with the saved caption state.
        if (savedInstanceState != null) {
            this.captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * This and the remaining lifecycle overrides only delegate to the superclass.
     */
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
    protected void onResume() {
        super.onResume();
    }
}
