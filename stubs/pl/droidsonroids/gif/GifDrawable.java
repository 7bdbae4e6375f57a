package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable. The real one plays the animation with native
 * code that cannot load on this host; this one shows the resource as a still image.
 */
public class GifDrawable extends BitmapDrawable {

    /**
     * Unlike the library's animatable Drawable, this is a BitmapDrawable with no start or stop.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("resource " + id + " is not an image");
        }
        return bitmap;
    }

    /** Sets the play speed; a still image has nothing to play. */
    public void setSpeed(float factor) {
    }
}
