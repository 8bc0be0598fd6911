package app.options;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

/**
 * 图片请求配置，提供各项配置的静态工厂方法
 * 
 * 无参数的常用配置会缓存为共享实例，避免重复创建对象。
 */
// (written under other names here), and the static factories whose name and parameters were the
// same as an inherited instance method (which Java refuses) carry an "Of" suffix; no caller used them.
public class ImageOptions extends BaseImageOptions<ImageOptions> {
    
    // =============== 缓存实例 ===============
    // 使用单例模式缓存常用配置，避免重复创建
    
    /** 缓存过渡动画选项：无动画过渡 */
    @Nullable
    public static ImageOptions noTransitionOptions;
    /** 缓存变换选项：居中裁剪 */
    @Nullable
    public static ImageOptions centerCropOptions;
    /** 缓存变换选项：默认配置 */
    @Nullable
    public static ImageOptions fitCenterOptions;
    /** 缓存变换选项：居中内切 */
    @Nullable
    public static ImageOptions centerInsideOptions;
    /** 缓存变换选项：圆形裁剪 */
    @Nullable
    public static ImageOptions circleCropOptions;
    /** 缓存内存策略：跳过内存缓存 */
    @Nullable
    public static ImageOptions cachedEnabledOptions;
    /** 缓存内存策略：不跳过内存缓存 */
    @Nullable
    public static ImageOptions cachedDisabledOptions;
    /** 缓存选项：仅使用缓存 */
    @Nullable
    public static ImageOptions skipMemoryOptions;

    /**
     * 获取默认配置
     * 
     * 使用单例模式避免重复创建对象
     * 
     * @return 缓存的默认配置实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions defaultOptions() {
        // Lazily built and not synchronized: two threads racing here can each build an instance,
        // and the last write wins. lock() is applied so the shared instance is frozen before any
        // caller can receive it.
        if (fitCenterOptions == null) {
            fitCenterOptions = new ImageOptions().fitCenter().lock();
        }
        return fitCenterOptions;
    }

    /**
     * 删除过渡动画
     * 
     * @return 缓存的无动画配置实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions noAnimation() {
        // The same lazy, unsynchronized caching as the other shared presets. The instance is
        // locked because every caller receives this same object.
        if (noTransitionOptions == null) {
            noTransitionOptions = new ImageOptions().disableAnimation().lock();
        }
        return noTransitionOptions;
    }

    /**
     * 设置解码类型
     * 
     * @param clazz 解码类型
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions decodeOf(@NonNull Class<?> clazz) {
        // Every factory without a cached preset returns a fresh, unlocked instance, so callers may
        // keep chaining on it without affecting anyone else.
        return new ImageOptions().applyDecodeClass(clazz);
    }

    /**
     * 设置缓存策略
     * 
     * @param strategy 缓存策略
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions diskCacheStrategyOf(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return new ImageOptions().applyDiskCacheStrategy(strategy);
    }

    /**
     * 设置图片变换
     * 
     * @param transformation 图片变换对象
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions withTransformation(@NonNull com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return new ImageOptions().applyBitmapTransformation(transformation);
    }

    /**
     * 设置签名
     * 
     * @param signature 签名对象
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions withKey(@NonNull Key signature) {
        return new ImageOptions().applyKey(signature);
    }

    /**
     * 设置编码格式
     * 
     * @param format 压缩格式
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return new ImageOptions().applyEncodeFormat(format);
    }

    /**
     * 设置编码质量
     * 
     * @param quality 压缩质量（0-100）
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions encodeQualityOf(@IntRange(from = 0, to = 100) int quality) {
        return new ImageOptions().applyEncodeQuality(quality);
    }

    /**
     * 设置占位符资源
     * 
     * @param resourceId 图片资源ID
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions placeholderRes(@DrawableRes int resourceId) {
        return new ImageOptions().applyPlaceholderRes(resourceId);
    }

    /**
     * 设置占位符
     * 
     * @param drawable 占位符Drawable
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions placeholderOf(@Nullable Drawable drawable) {
        return new ImageOptions().applyPlaceholder(drawable);
    }

    /**
     * 居中内切变换
     * 
     * @return 缓存的居中内切配置实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions centerInsideOf() {
        // The shared preset is locked, so any further change to it has to go through a copy rather
        // than this cached object.
        if (centerInsideOptions == null) {
            centerInsideOptions = new ImageOptions().applyCenterInside().lock();
        }
        return centerInsideOptions;
    }

    /**
     * 设置优先级
     * 
     * @param priority 加载优先级
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions priority(@NonNull com.bumptech.glide.load.DecodeFormat priority) {
        return new ImageOptions().applyPriority(priority);
    }

    /**
     * 设置帧时间
     * 
     * @param duration 帧时间
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions withFrameDuration(@IntRange(from = 0) long duration) {
        return new ImageOptions().applyFrameDuration(duration);
    }

    /**
     * 圆形裁剪
     * 
     * 使用单例模式缓存实例，避免重复创建
     * 
     * @return 缓存的圆形裁剪配置实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions circleCropOf() {
        // Cached and locked like the other parameterless presets. The first call allocates, and
        // later calls return the same object.
        if (circleCropOptions == null) {
            circleCropOptions = new ImageOptions().applyCircleCrop().lock();
        }
        return circleCropOptions;
    }

    /**
     * 居中裁剪
     * 
     * 使用单例模式缓存实例，避免重复创建
     * 
     * @return 缓存的居中裁剪配置实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions centerCropOf() {
        // Cached and locked like the other parameterless presets, and it shares the same
        // unsynchronized first-call race.
        if (centerCropOptions == null) {
            centerCropOptions = new ImageOptions().applyCenterCrop().lock();
        }
        return centerCropOptions;
    }

    /**
     * 设置选项
     * 
     * 创建一个包含特定配置的ImageOptions实例
     * 
     * @param option 配置选项
     * @param value 配置值
     * @param <T> 配置值类型
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static <T> ImageOptions option(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return new ImageOptions().applyOption(option, value);
    }

    /**
     * 设置正方形尺寸
     * 
     * 宽度和高度使用相同的值
     * 
     * @param size 图片尺寸（像素）
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions overrideSize(int size) {
        // Square shortcut: overrideSize(200) yields a width and height of 200 by 200.
        return overrideDimensions(size, size);
    }

    /**
     * 设置自定义尺寸
     * 
     * @param width 图片宽度（像素）
     * @param height 图片高度（像素）
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions overrideDimensions(int width, int height) {
        return new ImageOptions().applyOverrideSize(width, height);
    }

    /**
     * 设置降级资源
     * 
     * @param resourceId 图片资源ID
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions fallbackRes(@DrawableRes int resourceId) {
        return new ImageOptions().applyFallbackRes(resourceId);
    }

    /**
     * 设置降级图片
     * 
     * @param drawable 降级Drawable
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions fallbackOf(@Nullable Drawable drawable) {
        return new ImageOptions().applyFallback(drawable);
    }

    /**
     * 设置缩略图配置
     * 
     * @param options 缩略图的配置
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions thumbnail(@NonNull com.bumptech.glide.Priority options) {
        return new ImageOptions().applyThumbnail(options);
    }

    /**
     * 设置图片变换
     * 
     * @param transformation 图片变换对象
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions transformation(@NonNull com.bumptech.glide.load.resource.bitmap.DownsampleStrategy transformation) {
        return new ImageOptions().applyTransformMode(transformation);
    }

    /**
     * 设置尺寸倍数
     * 
     * @param multiplier 尺寸倍数（0.0-1.0）
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        return new ImageOptions().applySizeMultiplier(multiplier);
    }

    /**
     * 设置内存缓存策略
     * 
     * @param skipCache true表示跳过内存缓存，false表示使用内存缓存
     * @return 缓存的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions skipMemoryCacheOf(boolean skipCache) {
        // The two flag values map to two separate cached, locked instances. true is stored in
        // cachedEnabledOptions and false in cachedDisabledOptions, so the field names do not
        // follow the flag meaning.
        if (skipCache) {
            if (cachedEnabledOptions == null) {
                cachedEnabledOptions = new ImageOptions().applySkipMemoryCache(true).lock();
            }
            return cachedEnabledOptions;
        } else {
            if (cachedDisabledOptions == null) {
                cachedDisabledOptions = new ImageOptions().applySkipMemoryCache(false).lock();
            }
            return cachedDisabledOptions;
        }
    }

    /**
     * 仅使用缓存
     * 
     * @return 缓存的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions onlyCache() {
        // Stored in skipMemoryOptions even though it is built by applyOnlyCache(). Go by this
        // call, not by the field name.
        if (skipMemoryOptions == null) {
            skipMemoryOptions = new ImageOptions().applyOnlyCache().lock();
        }
        return skipMemoryOptions;
    }

    /**
     * 设置超时时间
     * 
     * @param timeoutMs 超时时间（毫秒）
     * @return 新的ImageOptions实例
     */
    @CheckResult
    @NonNull
    public static ImageOptions timeoutMs(@IntRange(from = 0) int timeoutMs) {
        return new ImageOptions().applyTimeout(timeoutMs);
    }
}
