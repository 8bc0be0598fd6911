package app.gif;

import em.DecodeFormat;
import em.Option;

public final class GifOptions {
    /**
     * Decode format used for GIF resources unless a request overrides it; the default is
     * DecodeFormat.gqc.
     */
    public static final Option<DecodeFormat> decodeFormat = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.gqc);
    /**
     * Animation stays enabled unless this option is set to true.
     */
    public static final Option<Boolean> disableAnimation = Option.memory("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
