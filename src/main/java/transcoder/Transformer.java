package transcoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.MagnetViewListener;

import resource.AlbumListener;

/**
 * Transformer负责把 Z 转成 R
 *
 * @param <Z> 输入资源类型
 * @param <R> 输出资源类型
 */
public interface Transformer<Z, R> {

  /**
   * The result may be null when this transformer cannot convert the given resource.
   */
  @Nullable
  AlbumListener<R> transform(@NonNull AlbumListener<Z> toTranscode,
      @NonNull MagnetViewListener options);
}
