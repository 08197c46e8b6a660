/*
 * Content provider that serves files from the application's assets, taking the asset path from the
 * URI path without its leading slash. query builds a one-row cursor that describes the asset,
 * opening it briefly to learn its length. openAssetFile and openTypedAssetFile return the asset's
 * file descriptor directly. Every URI is reported as image/jpeg, and insert, update and delete
 * change nothing. onCreate must run first, because every lookup uses the AssetManager it stores.
 */
package com.mivorio.dev623844.app689933;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides access to file assets via a pseudo-file path
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned for every URI, whatever the asset's actual content.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened or has zero length, and 0 also selects the
        // shorter column set below.
        long length = 0;

        // Obtain the relative path from the URI
        final String assetRelPath = uri.getPath().substring(1);

        // Obtain a file descriptor from the asset manager for the file at this relative path
        if (assetRelPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once. If the
                // close fails, the length already read is kept.
                final AssetFileDescriptor afd = assetManager.openFd(assetRelPath);
                if (afd != null) {
                    length = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException e) {
                        // Ignore exception
                    }
                }
            } catch (IOException e) {
                // File does not exist or can't open it
                // length = 0 by default;
            }
        }

        // The size column is only included when the size is known
        if (length == 0) {
            // For example, a missing asset yields the columns _display_name, mime_type and _data.
            // The caller's projection is replaced in both branches.
            projection = new String[] {
                    "_display_name",
                    "mime_type",
                    "_data"
            };
        } else {
            projection = new String[] {
                    "_display_name",
                    "_size",
                    "mime_type",
                    "_data"
            };
        }

        // One row: display name, size (if known), mime type and the name as data
        final MatrixCursor matrixCursor = new MatrixCursor(projection);
        if (length == 0) {
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(),
                    "image/jpeg", uri.getLastPathSegment()});
        } else {
            // Row values follow the column order above, and the last URI segment serves as both
            // the display name and the data.
            matrixCursor.addRow(new Object[] {uri.getLastPathSegment(), length,
                    "image/jpeg", uri.getLastPathSegment()});
        }
        return matrixCursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        final String assetRelPath = uri.getPath().substring(1);
        if (assetRelPath == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
        try {
            // Any IOException, such as a missing asset, is reported as a FileNotFoundException
            // with a localized message. The mode is not consulted.
            return assetManager.openFd(assetRelPath);
        } catch (IOException e) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        final String assetRelPath = uri.getPath().substring(1);
        if (assetRelPath == null) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
        try {
            // Same lookup as openAssetFile. mimeTypeFilter and opts are not consulted.
            return assetManager.openFd(assetRelPath);
        } catch (IOException e) {
            throw new FileNotFoundException(createOpenErrorMessage(uri));
        }
    }

    private static String createOpenErrorMessage(Uri uri) {
        // Formats the URI into the unable_to_open_file string resource through the application
        // instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
