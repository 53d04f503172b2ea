/*
 * Loads bitmaps from assets and writes a bitmap as a PNG into a folder on external storage. It
 * also builds the "-white" and "-trans" file names and draws an overlay bitmap on top of a source
 * bitmap to make a new one.
 */
package com.alrero.colourgo.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilsImage {

    /**
     * Decodes the whole asset at full size. Returns null when the asset cannot be opened, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap loadImageFromAssets(Context ctx, String IMAGE_PATH) {

        Bitmap bmp = null;

        InputStream istr;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        AssetManager assetManager = ctx.getAssets();
        try {
            istr = assetManager.open(IMAGE_PATH);
            bmp = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * Loads the same way as loadImageFromAssets, and the result keeps any alpha stored in the
     * asset.
     */
    public static Bitmap loadTransImageFromAssets(Context ctx, String IMAGE_PATH) {

        Bitmap bmp = null;

        InputStream istr;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        AssetManager assetManager = ctx.getAssets();
        try {
            istr = assetManager.open(IMAGE_PATH);
            bmp = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    /**
     * Writes the bitmap as PNG, under the given name, into the folder of that name on the
     * external storage (see getGalleryFolder).
     */
    public static void saveImageToGallery(Bitmap mBitmap, String photoName, String folder) {
        File dir = getGalleryFolder(folder);
        dir.mkdirs();
        try {
            // An existing file with this name is truncated and overwritten.
            FileOutputStream out = new FileOutputStream(new File(dir, photoName));
            // PNG is lossless, so the quality value of 100 has no effect.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getGalleryFolder(String folder) {
        return new File(Environment.getExternalStorageDirectory(), folder);
    }

    /**
     * Example: "abc" gives "abc-white.png".
     */
    public static String prepareImageName(String data) {
        return data + "-white.png";
    }

    public static String prepareTransImageName(String data) {
        return data + "-trans.png";
    }

    /**
     * The result has the source's size and uses ARGB_8888, so areas that neither bitmap covers
     * stay transparent. Both bitmaps are drawn unscaled at the top-left corner, overlay last, so
     * the overlay covers the source, and any part of it beyond the source's size is cut off.
     */
    public static Bitmap combineImages(Bitmap source, Bitmap overlay) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(source, new Matrix(), null);
        comboImage.drawBitmap(overlay, new Matrix(), null);

        return cs;
    }
}
