package com.jalrevel.photocollage.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image file scaled down by the largest power of two that keeps it no smaller than the
 * requested size.
 */
public class BitmapLoader {

    /**
     * @param size requested width and height in pixels
     * @throws IOException when path names no readable file; a null path throws too
     */
    public Bitmap load(Context context, int[] size, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int scale = 1;
        // Doubles while one more halving keeps both sides at least the requested size. For
        // 2000x600 at 300x300 it stops at 2, giving 1000x300.
        while (options.outWidth / scale / 2 >= size[0] && options.outHeight / scale / 2 >= size[1]) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return decode(path, options);
    }

    private Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
