/*
 * A test content provider that stands in for the device's media store under MediaStore.AUTHORITY.
 * install writes one 320×240 JPEG per colour into dir, keeps the files newest first in a static
 * list and registers the provider through Robolectric. query then serves every kept file as one
 * row, whatever uri, selection or sort order it is given. Each column is filled by its projection
 * name. Writes through insert, delete and update are not kept.
 */
package com.xh.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as the host has it: the pictures put in (newest first), each with its path,
 * name, time and size.
 */
public class HostMediaStore extends ContentProvider {
    /**
     * Shared by install, which fills it, and query, which reads it. Because it is static, it is
     * the one list for every provider instance Robolectric creates.
     */
    private static final List<File> IMAGES = new ArrayList<>();

    /** Registers the store holding a JPEG picture of each colour, written under dir. */
    public static List<String> install(File dir, int... colours) throws IOException {
        // Cleared first, so a later install does not also serve an earlier test's pictures.
        IMAGES.clear();
        dir.mkdirs();
        for (int i = 0; i < colours.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            // Each bitmap gets its white pixel at a different spot: (0,0) for the first, (1,1) for
            // the second. Two bitmaps of the same colour are therefore still different pictures.
            bitmap.setPixel(i, i, Color.WHITE);
            File file = new File(dir, "photo" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Inserting at index 0 reverses the order. For the colours red then green, the list
            // ends as [photo2.jpg, photo1.jpg], and the returned paths follow that order.
            IMAGES.add(0, file);
        }
        // Registered only after every file is written, so the first query already sees them all.
        Robolectric.setupContentProvider(HostMediaStore.class, MediaStore.AUTHORITY);
        List<String> paths = new ArrayList<>();
        for (File file : IMAGES) {
            paths.add(file.getPath());
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, in the caller's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (File file : IMAGES) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns.DATA: row[i] = file.getPath(); break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = file.getName(); break;
                    // File.lastModified is in milliseconds, and the column is given in seconds:
                    // 1500 ms becomes 1.
                    case MediaStore.MediaColumns.DATE_MODIFIED: row[i] = file.lastModified() / 1000; break;
                    // Any column not named above, such as MediaStore.MediaColumns.SIZE, gets the
                    // file's length in bytes.
                    default: row[i] = file.length(); break;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a JPEG, matching the only kind of file install writes.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
