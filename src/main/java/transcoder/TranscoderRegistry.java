package transcoder;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Z 到 R 的转换器注册表
 */
public class TranscoderRegistry {

  public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

  /**
   * Returns the identity {@link Transformer} if R is assignable from Z, otherwise the first
   * registered {@link Transformer} that matches; throws if none is registered.
   */
  @NonNull
  public synchronized <Z, R> Transformer<Z, R> findTranscoder(@NonNull Class<Z> resourceClass,
      @NonNull Class<R> transcodeClass) {
    // When Z already is an R, the identity transformer is returned and the registry is never
    // consulted.
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      @SuppressWarnings("unchecked")
      Transformer<Z, R> result = (Transformer<Z, R>) IdentityTransformer.getIdentity();
      return result;
    }
    // Entries are checked in registration order and the first match wins. Registering a broader
    // entry earlier hides later, more specific ones.
    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(resourceClass, transcodeClass)) {
        @SuppressWarnings("unchecked") // Cast guaranteed to be correct by comparison above
            Transformer<Z, R> result = (Transformer<Z, R>) entry.transcoder;
        return result;
      }
    }
    // A missing conversion throws IllegalArgumentException, whereas getTranscodeTypes returns an
    // empty list for the same case.
    throw new IllegalArgumentException("No transcoder registered to transcode from " + resourceClass
        + " to " + transcodeClass);
  }

  /**
   * Adds a {@link Transformer} to the registry for the given classes.
   */
  public synchronized <Z, R> void register(@NonNull Class<Z> toTranscodeClass,
      @NonNull Class<R> transcodedClass, @NonNull Transformer<Z, R> transcoder) {
    // Duplicates are not rejected; an earlier entry for the same pair keeps priority.
    transcoders.add(
        new TranscoderEntry<Z, R>(toTranscodeClass, transcodedClass, transcoder));
  }

  /**
   * Returns the transcode class once if it is assignable from the resource class, otherwise once
   * for every registered entry that matches.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeTypes(@NonNull Class<Z> resourceClass,
      @NonNull Class<R> transcodeClass) {
    List<Class<R>> result = new ArrayList<>();
    if (transcodeClass.isAssignableFrom(resourceClass)) {
      result.add(transcodeClass);
      return result;
    }
    // transcodeClass is added once per matching entry, so two matching registrations give a list
    // of two equal classes.
    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(resourceClass, transcodeClass)) {
        result.add(transcodeClass);
      }
    }
    return result;
  }

  public static final class TranscoderEntry<Z, R> {

    @NonNull
    public final Class<Z> sourceClass;
    @NonNull public final Class<R> targetClass;
    public final Transformer<Z, R> transcoder;

    public TranscoderEntry(@NonNull Class<Z> sourceClass, @NonNull Class<R> targetClass,
        @NonNull Transformer<Z, R> transcoder) {
      this.sourceClass = sourceClass;
      this.targetClass = targetClass;
      this.transcoder = transcoder;
    }

    /**
     * The entry's source must be a supertype of the resource and its target a subtype of the
     * requested class. For example, Drawable to byte[] matches a BitmapDrawable resource.
     */
    public boolean matches(@NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
      return sourceClass.isAssignableFrom(resourceClass)
          && transcodeClass.isAssignableFrom(targetClass);
    }
  }
}
