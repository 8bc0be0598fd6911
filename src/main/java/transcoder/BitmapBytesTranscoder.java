/*
 * Encodes a bitmap resource into a byte array in the given compression format and quality,
 * defaulting to JPEG at 100. The input resource is recycled once compression finishes, and the
 * bytes are returned wrapped in a new bytes.LikeTracker.
 */
package transcoder;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.MagnetViewListener;

import java.io.ByteArrayOutputStream;

import resource.AlbumListener;

/** An transcoder that converts a {@link Bitmap} to a byte array. */
public class BitmapBytesTranscoder implements Transformer<Bitmap, byte[]> {
  public final Bitmap.CompressFormat format;
  public final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat format, int quality) {
    this.format = format;
    this.quality = quality;
  }

  @Nullable
  @Override
  public AlbumListener<byte[]> transform(
      @NonNull AlbumListener<Bitmap> toTranscode, @NonNull MagnetViewListener options) {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    Bitmap bitmap = toTranscode.get();
    // Compression must run before recycle, while the bitmap is still usable.
    bitmap.compress(format, quality, os);
    // The caller's input resource is released here, so it must not be used after transform
    // returns.
    toTranscode.recycle();
    return new bytes.LikeTracker(os.toByteArray());
  }
}
