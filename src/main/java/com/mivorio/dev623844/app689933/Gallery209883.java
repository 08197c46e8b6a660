/*
 * Shows the app's bundled asset photos as a grid of thumbnails, or as a list, and opens a detail
 * screen when one is tapped. A long press on a photo opens a context menu to set it as wallpaper
 * or share it. onCreate sizes the thumbnails from the display and builds the adapter. Each view
 * holder reports taps through OnPhotoClickListener.openContent and builds menu items whose group
 * id names the action and whose item id is the adapter position; onContextItemSelected dispatches
 * on those. The wallpaper path may wait for a storage permission, so the chosen position is kept
 * in pendingPosition until the result arrives. wallpaperPending is shared with a broadcast
 * receiver that toasts success once the system reports a wallpaper change.
 */
package com.mivorio.dev623844.app689933;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery209883 extends MivorioActivity implements OnPhotoClickListener {
    /**
     * Computed once when the class loads. It is static so the static nested view holder can read
     * it; it gates the wallpaper menu item, its handling and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    /**
     * Gates the share menu item and createShareIntent. Nothing in this class changes it.
     */
    private static boolean shareEnabled = true;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * Set to 2 before the rationale dialog is shown, because the dialog's click handler passes it
     * as the request code and onRequestPermissionsResult only acts on 2.
     */
    int permissionRequestCode;
    /**
     * -1 means the id has not been looked up yet; onCreate fills it only in that case.
     */
    int configId = -1;
    /**
     * Adapter position of the photo waiting to become the wallpaper. It is a field because the
     * permission result arrives in a later, separate callback.
     */
    private int pendingPosition;
    private int lastIndex = -1;

    /**
     * Set true just before WallpaperManager.setStream and back to false if opening the asset
     * fails. The receiver only toasts while this is true and then clears it, so a wallpaper change
     * this screen did not start gives no message.
     */
    private boolean wallpaperPending = false;

    private static MivorioActivity.FeatureFlags mivorioHelper = new MivorioActivity.FeatureFlags();

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    @Override
    protected final boolean isAdsEnabled() {
        return mivorioHelper.isEnabled(this, "none");
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery209883_activity_title);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Both values are derived from the display size in onCreate before the adapter is built.
     */
    private int thumbSize = 0;
    private int spanCount = 0;

    // 0 = list layout, 1 = grid layout
    private int layoutMode = 1;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected final boolean isNavigationEnabled() {
        return false;
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any wallpaper can be set from this screen, so the
        // change broadcast that follows setStream finds it listening.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        if (configId == -1) {
            configId = MenuActionHandler.getConfigId(this);
        }
        setUpActionBar();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Without the recycler view no adapter is set, but the content ad below is still loaded.
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Starts from a third of the shorter side, so at least three thumbnails fit across
            // either edge. For a 1080x1920 display: min(360, 640) = 360 and 1080 / 360 = 3
            // columns.
            thumbSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            spanCount = display.getWidth() / thumbSize;
            // The double division exposes a remainder that the integer division dropped. For a
            // 1200x1000 display the start size is 333, 1200 / 333 = 3, but 1200 / 333.0 is about
            // 3.6, so a fourth column is added rather than leaving a gap.
            if (spanCount < ((double) display.getWidth() / (double) thumbSize)) {
                spanCount += 1;
            }
            // Shrinks the cell so spanCount cells fill the width. In the 1200 case this gives 1200
            // / 4 = 300; in the 1080 case it stays 360.
            thumbSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // Mode 0 and any unknown mode give a one-column list; only mode 1 gives the grid.
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, thumbSize, this);
            // Spacing is added only in grid mode, matching the layout manager chosen above.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }
        //add content ad
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // This runs whether or not the recycler view was found.
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this call the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(wallpaperReceiver);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Reloading ads also refreshes this screen's own content ad, which the superclass call
        // does not know about.
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item id is the adapter position given in onCreateContextMenu. NO_POSITION leaves
        // nothing to act on.
        if (id != RecyclerView.NO_POSITION) {
            // Group ids come from PhotoViewHolder.onCreateContextMenu: 1 is wallpaper and 3 is
            // share.
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        // Stored before any prompt, so that whichever path grants the permission
                        // can still find the photo.
                        pendingPosition = id;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When Android asks for a rationale, the request is made only if the
                            // user presses OK. Cancel does nothing more, and the photo is not set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String rationale = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clicker = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery209883.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                                builder.setMessage(rationale);
                                builder.setPositiveButton(android.R.string.ok, clicker);
                                builder.setNegativeButton(android.R.string.cancel, clicker);
                                builder.create().show();
                            } else {
                                // Uses the literal 2, the same code permissionRequestCode holds,
                                // so the result reaches the case 2 branch below.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once with
                            // no prompt.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                }
                // This class's menu adds no group 2 item; the selection is consumed with no
                // action.
                case 2: {
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        // createShareIntent returns null when the photo has no asset path, and
                        // then nothing is started.
                        Intent intent = shareEnabled ? createShareIntent(id) : null;
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default: {
                    return super.onContextItemSelected(item);
                }
            }
            // True tells the framework the selection was handled.
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An interrupted permission request delivers an empty results array, so the length
                // is checked before reading the first result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;
            }
            default: {
                // Request codes other than 2 belong to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps an index in the photo files array to an asset path, or to "" when that entry is blank.
     * For an entry "a.jpg" it returns "Gallery209883/gallery_689933_623844_209883/a.jpg". An index
     * outside the array throws.
     */
    private String photoPath(int photoIndex) {
        String result = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery209883_photo_files);
        if (!"".equals(photoFiles[photoIndex])) {
            result = "Gallery209883" + "/" + "gallery_689933_623844_209883" + "/" + photoFiles[photoIndex];
        }
        return result;
    }

    private void setAsWallpaper(int photoIndex) {
        if (wallpaperEnabled) {
            // Before Gingerbread, on devices not flagged as fallback devices, the asset stream
            // goes straight to WallpaperManager. Everywhere else the photo is exported and handed
            // to another app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isFallbackDevice()) {
                //before Gingerbread, set the wallpaper directly
                String resource = photoPath(photoIndex);
                if (resource != "") {
                    try (InputStream ins = getResources().getAssets().open(resource)) {
                        // Set before setStream so the change broadcast that setStream triggers
                        // sees a pending change.
                        wallpaperPending = true;
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(ins);
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (wallpaperEnabled) {
                //copy the image to Pictures, then let the user pick an app to set it with
                Uri imageUri = null;
                String photoPath = photoPath(photoIndex);
                if (photoPath != "") {
                    // Writes the asset to a file under Pictures and returns its file Uri. The file
                    // path is then used to find or create a MediaStore row, because receiving apps
                    // are given a content Uri.
                    imageUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
                    File file = new File(imageUri.getPath());
                    ContentResolver cr = getContentResolver();
                    String imagePath = file.getAbsolutePath();
                    String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
                    String whereClause = MediaStore.Images.ImageColumns.DATA + "=? ";
                    // Looks for an existing MediaStore image row whose DATA column equals this
                    // file's absolute path.
                    Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, whereClause, new String[]{imagePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        imageUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, imagePath);
                        imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        imageUri = null;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (imageUri != null) {
                        // ATTACH_DATA with an image type asks the user to pick an app to use the
                        // image. The read and write grant flags let that app open the content Uri.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException anfe) {
                            if (FallbackHelper.isFallbackAvailable()) {
                                FallbackHelper.showFallback(this);
                            } else {
                                try {
                                    if (photoPath != "") {
                                        try (InputStream ins = getResources().getAssets().open(photoPath)) {
                                            wallpaperPending = true;
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            manager.setStream(ins);
                                        } catch (IOException ioe) {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    //handled, no wallpaper set
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Uri copyPhotoToPictures(int photoIndex, boolean isWallpaper) {
        Uri result = null;
        Uri resource = null;
        String filename = "photo";
        String extension = ".jpg";
        File imageFile = null;
        String photoUrl = photoPath(photoIndex);
        if (photoUrl != "") {
            resource = Uri.parse(photoUrl);
            if (resource != null) {
                String resourceName = resource.getLastPathSegment();
                // The extension is taken from the last dot and includes it, for example ".png".
                extension = resourceName.substring(resourceName.lastIndexOf("."));
                if (isWallpaper) {
                    if (resourceName != null && !"".equals(resourceName)) {
                        extension = resourceName.substring(resourceName.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (resourceName != null && !"".equals(resourceName)) {
                        filename = resourceName;
                    } else {
                        filename = "image";
                        extension = ".jpg";
                    }
                }
                File exportedFileDir = null;
                // From Froyo on, the public Pictures directory comes from the platform; older
                // releases build the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportedFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dreamcatcher Wallpaper");
                } else {
                    exportedFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dreamcatcher Wallpaper");
                }
                // The subfolder is created on first use.
                if (!exportedFileDir.exists()) {
                    exportedFileDir.mkdirs();
                }
                String url = exportedFileDir.getAbsolutePath();
                if (url != null) {
                    url = uniqueFileUrl(url, filename, extension);
                }
                if (url != null) {
                    result = Uri.parse(url);
                    if (result != null) {
                        imageFile = new File(result.getPath());
                    }
                }
                AssetFileDescriptor pfd = null;
                if (imageFile != null) {
                    try {
                        pfd = getResources().getAssets().openFd(photoUrl);
                        copyAssetToFile(pfd, imageFile);
                        // The scan broadcast gets the new file indexed by the media store without
                        // waiting for a full rescan.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A part-written copy is removed, so that it is neither registered nor
                        // offered.
                        imageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return result;
    }

    private static String uniqueFileUrl(String directoryRef, String filenameRoot, String filenameExt) {
        String baseFilename = filenameRoot + filenameExt;
        File testFile = new File(directoryRef, baseFilename);
        String result = directoryRef + File.separator + baseFilename;
        int inc = 0;
        while (testFile.exists()) {
            ++inc;
            baseFilename = filenameRoot + inc + filenameExt;
            testFile = new File(directoryRef, baseFilename);
            result = directoryRef + File.separator + baseFilename;
        }
        result = "file://" + result;
        return result;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Both streams are closed in the
     * finally block, and an error from the copy or the close goes back to the caller, which
     * deletes the partly written file.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File destPath) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(srcFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destPath));

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }

        } catch (IOException ioe) {
            //handled by rethrowing it
            ioe.printStackTrace();
            throw ioe;

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }

            } catch (IOException ioe) {
                //handled by rethrowing it
                ioe.printStackTrace();
                throw ioe;
            }

        }
    }

    /**
     * Builds an ACTION_SEND for a JPEG whose stream is a content Uri made of the app's provider
     * authority and the asset path, wrapped in a chooser with a share title. Returns null when
     * sharing is off or the photo has no asset path.
     */
    private Intent createShareIntent(int photoIndex) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String resourceName = photoPath(photoIndex);
            if (resourceName != "") {
                Uri uri = Uri.parse("content://com.mivorio.dev623844.app689933.provider.FileAssetProvider/" + resourceName);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }
        return intent;
    }

    @Override
    public final void openContent(int position) {
        try {
            Class<?> clazz = Class.forName("com.mivorio.dev623844.app689933.Gallery209883_Content");
            Intent contentIntent = new Intent(this, clazz);
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            contentIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, contentIntent);
        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * Static, so it keeps no reference to the activity beyond what it receives: the context in its
     * constructor, the thumbnail size and the click listener.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private DataLoader imageLoader = null;
        private final LayoutInflater inflater;

        /**
         * The item count is this array's length. onContextItemSelected passes the same positions
         * to photoPath, which reads the photo files array, so the two arrays are read in parallel
         * by index.
         */
        int photoArrayRes = R.array.Gallery209883_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private int thumbSize;
        private OnPhotoClickListener clickListener;

        public GalleryAdapter(Context context, int thumbSize, OnPhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageLoader = DataLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row view itself.
            View gridLayoutView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(gridLayoutView, thumbSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder pvh = (PhotoViewHolder) viewHolder;
            if (pvh != null) {
                if (pvh.thumbnail != null) {
                    String thumbUrl = "Gallery209883" + "/" + "gallery_689933_623844_209883" + "/" + photoFiles[position];
                    ThumbnailCallback callback = new ThumbnailCallback(pvh.thumbnail, thumbUrl);
                    // The tag holds the URL while a load is outstanding. A non-null result from
                    // load means the drawable was ready at once, so it is shown now and the tag is
                    // cleared.
                    pvh.thumbnail.setTag(thumbUrl);
                    BitmapDrawable d = imageLoader.load(thumbUrl, callback);
                    if (d != null) {
                        pvh.thumbnail.setImageDrawable(d);
                        pvh.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Static nested class, which is why the feature flags it reads are static fields of the
         * activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private OnPhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbSize, OnPhotoClickListener clickListener) {
                super(itemView);
                this.listener = clickListener;
                itemView.setOnClickListener(this);
                // No context menu is registered when both wallpaper and share are off.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cells of the size computed in onCreate keep every thumbnail the same
                    // width as one grid column.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION while the adapter is changing, and
                    // that value is passed on as it is.
                    int position = getAdapterPosition();
                    listener.openContent(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The adapter position becomes the item id, so onContextItemSelected can tell
                // which photo was pressed.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class, not static, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after one toast keeps later, unrelated wallpaper changes silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
