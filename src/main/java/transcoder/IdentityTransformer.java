/*
 * A Transformer that returns its input resource unchanged; TranscoderRegistry uses it when the
 * target type is assignable from the source type.
 */
package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.MagnetViewListener;

import resource.AlbumListener;

public class IdentityTransformer<Z> implements Transformer<Z, Z> {

  /**
   * One shared instance serves every type because it holds no state and never reads the resource.
   */
  public static final IdentityTransformer<?> IDENTITY = new IdentityTransformer<>();

  @SuppressWarnings("unchecked")
  public static <Z> Transformer<Z, Z> getIdentity() {
    // The unchecked cast holds because transform only hands back the object it received.
    return (Transformer<Z, Z>) IDENTITY;
  }

  @Override
  @Nullable
  public AlbumListener<Z> transform(@NonNull AlbumListener<Z> toTranscode,
      @NonNull MagnetViewListener options) {
    return toTranscode;
  }
}
