package transcoder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.bitmap.PlaybackManager;

import bitmaps.ExploreTags;

import options.MagnetViewListener;

import resource.AlbumListener;

import util.OverlayGuideDialog;

/** An transcoder to convert Bitmaps to BitmapDrawables for resources in the transcoder registry. */
public class BitmapDrawableTranscoder
    implements Transformer<Bitmap, BitmapDrawable> {
  public final Resources resources;

  public BitmapDrawableTranscoder(
      @NonNull Context context) {
    // The Resources are taken from the given context once, at construction.
    this(context.getResources());
  }

  public BitmapDrawableTranscoder(
      @NonNull Resources resources) {
    // A null Resources is rejected through checkNotNull, here at construction rather than later
    // inside transform.
    this.resources = OverlayGuideDialog.checkNotNull(resources);
  }

  /** @deprecated The bitmap pool is no longer used. Use {@link #BitmapDrawableTranscoder(Resources)} instead. */
  @Deprecated
  public BitmapDrawableTranscoder(
      @NonNull Resources resources,
      PlaybackManager bitmapPool) {
    // The pool argument is ignored; this behaves exactly like the Resources constructor.
    this(resources);
  }

  @Nullable @Override
  public AlbumListener<BitmapDrawable> transform(
      @NonNull AlbumListener<Bitmap> toTranscode,
      @NonNull MagnetViewListener options) {
    // The outcome, including a possible null, comes unchanged from ExploreTags.obtain, which
    // receives the Bitmap resource as is.
    return ExploreTags.obtain(resources, toTranscode);
  }
}
