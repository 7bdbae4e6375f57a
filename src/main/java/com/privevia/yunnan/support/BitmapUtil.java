/*
 * Loads a bitmap from a file path and writes one back as a full-quality JPEG, closing the stream
 * on every path.
 */
package com.privevia.yunnan.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Null when the file cannot be decoded.
     */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap as a JPEG; false when the file cannot be written.
     */
    public static boolean save(Bitmap bitmap, File file) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; any alpha in the bitmap is lost in this
            // format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on both paths, after the return value is chosen.
            IoUtils.close(output);
        }
    }
}
