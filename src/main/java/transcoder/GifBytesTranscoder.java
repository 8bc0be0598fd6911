/*
 * Copies a PhotoAdapter's backing ByteBuffer into a byte array with BufferUtils and wraps it in a
 * bytes.LikeTracker. Unlike the bitmap transcoder, it leaves the input resource unrecycled.
 */
package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.gif.PhotoAdapter;

import options.MagnetViewListener;

import java.nio.ByteBuffer;

import resource.AlbumListener;

/** An transcoder to transcode from {@link PhotoAdapter} to {@code byte[]}. */
public class GifBytesTranscoder implements Transformer<PhotoAdapter, byte[]> {

  public GifBytesTranscoder() {
  }

  @Nullable @Override
  public AlbumListener<byte[]> transform(
      @NonNull AlbumListener<PhotoAdapter> toTranscode,
      @NonNull MagnetViewListener options) {
    PhotoAdapter gifDrawable = toTranscode.get();
    ByteBuffer buffer = gifDrawable.getBuffer();

    byte[] data = util.BufferUtils.toByteArray(buffer);
    return new bytes.LikeTracker(data);
  }
}
