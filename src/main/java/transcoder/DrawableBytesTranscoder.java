package transcoder;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.PlaybackManager;
import app.gif.PhotoAdapter;

import options.MagnetViewListener;

import resource.AlbumListener;

/**
 * An {@link Transformer} that converts {@link android.graphics.drawable.Drawable}s to byte arrays
 * by delegating to transcoders that handle {@link android.graphics.Bitmap}s and {@link
 * app.gif.PhotoAdapter}s.
 */
public final class DrawableBytesTranscoder implements Transformer<Drawable, byte[]> {
  public final Transformer<Bitmap, byte[]> bitmapTranscoder;
  public final Transformer<PhotoAdapter, byte[]> gifTranscoder;
  public final PlaybackManager bitmapPool;

  public DrawableBytesTranscoder(
      @NonNull PlaybackManager bitmapPool,
      @NonNull Transformer<Bitmap, byte[]> bitmapTranscoder,
      @NonNull Transformer<PhotoAdapter, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public AlbumListener<byte[]> transform(
      @NonNull AlbumListener<Drawable> toTranscode, @NonNull MagnetViewListener options) {
    Drawable drawable = toTranscode.get();
    // A BitmapDrawable's bitmap is wrapped in a new resource backed by bitmapPool before
    // delegation. The Drawable resource itself is not recycled on this path.
    if (drawable instanceof BitmapDrawable) {
      AlbumListener<Bitmap> bitmapResource =
          bitmaps.ReportApi.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transform(bitmapResource, options);
    } else if (drawable instanceof PhotoAdapter) {
      // A PhotoAdapter is already the drawable, so the same resource object is handed on under a
      // narrower type.
      return gifTranscoder.transform(castToGif(toTranscode), options);
    } else {
      // We can only handle BitmapDrawables and PhotoAdapters at the moment.
      return null;
    }
  }

  /**
   * The raw double cast skips any type check. A caller passing a resource whose get() is not a
   * PhotoAdapter only fails later, with ClassCastException.
   */
  @NonNull
  public static AlbumListener<PhotoAdapter> castToGif(@NonNull AlbumListener<Drawable> toTranscode) {
    // transform() checks that toTranscode.get() is a PhotoAdapter before calling this.
    @SuppressWarnings("unchecked")
    AlbumListener<PhotoAdapter> result = (AlbumListener<PhotoAdapter>) (AlbumListener) toTranscode;
    return result;
  }
}
