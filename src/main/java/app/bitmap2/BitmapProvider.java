/*
 * Lets callers get the Bitmap behind an object, such as BitmapBackedDrawable.
 */
package app.bitmap2;

import android.graphics.Bitmap;

public interface BitmapProvider {

    Bitmap getBitmap();

}
