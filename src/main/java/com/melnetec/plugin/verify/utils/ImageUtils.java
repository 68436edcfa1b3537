/*
 * Turns the camera's JPEG bytes into a size-bounded Bitmap, and a Bitmap back into JPEG bytes at a
 * chosen quality.
 */
package com.melnetec.plugin.verify.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Decoding of the camera's JPEG and encoding of the photos for the upload.
 */
public class ImageUtils {

    /**
     * Decodes the JPEG, halving it until it fits maxWidth x maxHeight.
     */
    public static Bitmap decodeBitmap(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        // Doubles a power-of-two factor until both sides fit. For example, 4000x3000 in a
        // 1280x1280 box: a factor of 2 gives 2000x1500, so it tries 4, which gives 1000x750 and
        // fits.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no transparency; quality runs from 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
