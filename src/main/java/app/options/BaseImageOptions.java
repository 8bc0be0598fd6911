package app.options;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * The request settings ImageOptions builds on: Glide's request options, under the app's name.
 * The apply* methods are the names ImageOptions' factories call; each is Glide's own setting.
 */
public abstract class BaseImageOptions<T extends BaseImageOptions<T>> extends BaseRequestOptions<T> {

    @NonNull public T disableAnimation() { return dontAnimate(); }

    @NonNull public T applyDecodeClass(@NonNull Class<?> clazz) { return decode(clazz); }

    @NonNull public T applyDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) { return diskCacheStrategy(strategy); }

    @NonNull public T applyBitmapTransformation(@NonNull Transformation<Bitmap> t) { return transform(t); }

    @NonNull public T applyKey(@NonNull Key signature) { return signature(signature); }

    @NonNull public T applyEncodeFormat(@NonNull Bitmap.CompressFormat format) { return encodeFormat(format); }

    @NonNull public T applyEncodeQuality(int quality) { return encodeQuality(quality); }

    @NonNull public T applyPlaceholderRes(int resourceId) { return placeholder(resourceId); }

    @NonNull public T applyPlaceholder(@Nullable Drawable drawable) { return placeholder(drawable); }

    @NonNull public T applyCenterInside() { return centerInside(); }

    @NonNull public T applyPriority(@NonNull DecodeFormat format) { return format(format); }

    @NonNull public T applyFrameDuration(long duration) { return frame(duration); }

    @NonNull public T applyCircleCrop() { return circleCrop(); }

    @NonNull public T applyCenterCrop() { return centerCrop(); }

    @NonNull public <Y> T applyOption(@NonNull Option<Y> option, @NonNull Y value) { return set(option, value); }

    @NonNull public T applyOverrideSize(int width, int height) { return override(width, height); }

    @NonNull public T applyFallbackRes(int resourceId) { return fallback(resourceId); }

    @NonNull public T applyFallback(@Nullable Drawable drawable) { return fallback(drawable); }

    @NonNull public T applyThumbnail(@NonNull Priority priority) { return priority(priority); }

    @NonNull public T applyTransformMode(@NonNull DownsampleStrategy strategy) { return downsample(strategy); }

    @NonNull public T applySizeMultiplier(float multiplier) { return sizeMultiplier(multiplier); }

    @NonNull public T applySkipMemoryCache(boolean skip) { return skipMemoryCache(skip); }

    @NonNull public T applyOnlyCache() { return onlyRetrieveFromCache(true); }

    @NonNull public T applyTimeout(int timeoutMs) { return timeout(timeoutMs); }

    /** The target size the loaders ask for: Glide's override(width, height). */
    @NonNull public T resize(int width, int height) { return override(width, height); }
}
