/*
 * Encodes a bitmap as PNG bytes, optionally recycling it.
 */
package com.privevia.yunnan.support;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /**
     * The bitmap as PNG bytes; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (recycle) {
            // Recycling here is fine because the compressed bytes already sit in the stream; only
            // the bitmap's pixels are freed.
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        IoUtils.close(output);
        return result;
    }
}
