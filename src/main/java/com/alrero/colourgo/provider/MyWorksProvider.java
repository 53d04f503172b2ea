/*
 * Lists and opens the saved works. Both query and openFile read the folder again and sort it by
 * name on each call, so an id points to the same file only while the folder is unchanged. Only
 * reads are served; insert, update and delete change nothing.
 */
package com.alrero.colourgo.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.alrero.colourgo.dto.AppConstants;
import com.alrero.colourgo.utils.UtilsImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * The paintings saved in the works folder. A work's _id is its place among the saved files,
 * sorted by name, and CONTENT_URI/<id> opens that file.
 */
public class MyWorksProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.alrero.colourgo.myworks/works");

    /**
     * listFiles returns null when the folder does not exist or is not a directory, and that case
     * becomes an empty array. File sorts by path name, so "work_1.png" gets id 0 and "work_2.png"
     * id 1, as AtelierTest checks.
     */
    private static File[] getWorks() {
        File[] works = UtilsImage.getGalleryFolder(AppConstants.MY_WORKS_FOLDER).listFiles();
        if (works == null) {
            return new File[0];
        }
        Arrays.sort(works);
        return works;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The only column is _id. The projection, selection and sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        int count = getWorks().length;
        for (int i = 0; i < count; i++) {
            cursor.addRow(new Object[]{i});
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseId takes the last path segment. An id outside 0..count-1 throws
        // ArrayIndexOutOfBoundsException, and the requested mode is ignored.
        return ParcelFileDescriptor.open(getWorks()[(int) ContentUris.parseId(uri)], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports PNG.
        return "image/png";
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
