/*
 * Decodes a drawable resource into a bitmap through its raw stream, giving up alpha for two bytes
 * per pixel instead of the four of ARGB_8888.
 */
package com.privevia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageUtils {

    /**
     * Decodes a drawable resource in RGB_565 from its raw stream, without density scaling, to
     * keep the memory small.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        // Returns null when the resource's bytes are not an image BitmapFactory can decode.
        return BitmapFactory.decodeStream(is, null, opt);
    }
}
