/*
 * Decodes the image at a Uri into a Bitmap, propagating any exception.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface BitmapUriDecoder {

    Bitmap decode(Context context, Uri uri) throws Exception;
}
