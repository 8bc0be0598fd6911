/*
 * Wraps Glide to load URLs and drawable resources into ImageViews, first checking the context so
 * that no request starts for a finishing or destroyed activity, as reported by ActivityTracker.
 * The resource and URL loads fit GIF frames with a FitCenter wrapped in GifDrawableTransformation,
 * and loadResourceWithCallback fits plain bitmaps as well. In that method, ImageRequestListener
 * sets each loaded GifDrawable to play once and attaches DrawableAnimationCallback. When the loop
 * ends, that callback stops the drawable, detaches itself and passes the drawable to the
 * LoadCallback. clearImage cancels a view's request under the same context checks.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource as ImageDataSource
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target as ImageTarget
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import logging.Logger

object ImageLoader {

    fun loadImage(imageView: ImageView, resUrl: String?) {
        val context = imageView.context
        // Glide.with rejects a destroyed activity, and a finishing one is skipped here too, so the
        // view is left unchanged and only a log line marks the skip.
        if (context == null || (context is Activity && context.isFinishing) || ActivityTracker.isDestroyed(context)) {
            Logger.log("ComboSend", "#### glide load image, ctx is null")
            return
        }

        // A null URL is only logged, and the view keeps whatever it showed before.
        if (resUrl != null) {
            Glide.with(context)
                .load(resUrl)
                .into(imageView)
        } else {
            Logger.log("ComboSend", "#### glide load image, resUrl is null")
        }
    }

    // Load a url with the given context
    fun loadImageWithContext(ctx: Context, imageView: ImageView, resUrl: String?) {
        // Unlike loadImage, the caller supplies the context, which need not be the view's own; a
        // null URL returns without a log line.
        if ((ctx is Activity && ctx.isFinishing) || ActivityTracker.isDestroyed(ctx)) {
            Logger.log("ComboSend", "#### glide load image, ctx is destroy")
            return
        }

        if (resUrl != null) {
            Glide.with(ctx)
                .load(resUrl)
                .into(imageView)
        }
    }

    // Load via image resource id
    fun loadResource(imageView: ImageView, redId: Int) {
        if (ActivityTracker.isDestroyed(imageView.context)) return

        // The transform is keyed to GifDrawable, so only GIF frames get this FitCenter and static
        // images are loaded without it.
        val option = FitCenter()
        Glide.with(imageView.context)
            .load(redId)
            .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(option))
            .into(imageView)
    }

    /**
     * Load with callback
     *
     * @param callback Called with null when the view's context is destroyed,
     * otherwise called once a GifDrawable resource has finished playing its single loop.
     * Callback will not be called in other cases
     */
    fun loadResourceWithCallback(imageView: ImageView, redId: Int, callback: LoadCallback?) {
        // The skip is reported with null so that a caller waiting for the end of the animation is
        // still called back.
        if (ActivityTracker.isDestroyed(imageView.context)) {
            callback?.onLoaded(null)
            return
        }

        val option = FitCenter()
        Glide.with(imageView.context)
            .load(redId)
            .optionalTransform(option)
            .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(option))
            .listener(ImageRequestListener(callback))
            .into(imageView)
    }

    // Load an image asynchronously
    fun loadImageWithListener(imageView: ImageView, url: String?, requestListener: RequestListener<Drawable>? = null) {
        if (ActivityTracker.isDestroyed(imageView.context)) return

        val option = FitCenter()
        // Both branches build the same request, and the second only adds the caller's listener,
        // whose return value decides whether Glide still sets the image on the view.
        if (null == requestListener) {
            Glide.with(imageView.context)
                .load(url)
                .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(option))
                .into(imageView)
        } else {
            Glide.with(imageView.context)
                .load(url)
                .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(option))
                .listener(requestListener)
                .into(imageView)
        }
    }

    /**
     * @param placeholder Here is the image resource ID
     */
    fun loadImageWithPlaceholder(imageView: ImageView, url: String?, placeholder: Int) {
        if (ActivityTracker.isDestroyed(imageView.context)) return

        val option = FitCenter()
        // The placeholder resource shows in the view until the URL's image is ready.
        Glide.with(imageView.context)
            .load(url)
            .optionalTransform(GifDrawable::class.java, GifDrawableTransformation(option))
            .placeholder(placeholder)
            .into(imageView)
    }

    fun clearImage(ctx: Context, iv: ImageView) {
        ((ctx is Activity) && ctx.isFinishing).let {
            if (it || ActivityTracker.isDestroyed(ctx)) {
                Logger.log("ComboSend", "#### glide clear, ctx is destroy")
                return
            }

            // Clearing cancels any pending load for the view and hands the resource it showed back
            // to Glide.
            Glide.with(ctx).clear(iv)
        }
    }

    /**
     * Implemented by callers of loadResourceWithCallback, which calls it only when the context is
     * destroyed or a GIF finishes its single loop.
     */
    interface LoadCallback {
        // Receives the drawable, or null when loading was skipped
        fun onLoaded(drawable: Drawable?)
    }

    /**
     * Request listener that plays GIFs once and reports the end of the animation
     */
    private class ImageRequestListener(private val callback: LoadCallback?): RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: ImageTarget<Drawable>?,
            dataSource: ImageDataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Static images pass through untouched, and the LoadCallback is never called for them.
            if (resource !is GifDrawable) {
                return false
            }

            // A loop count of 1 makes the GIF stop after one pass, which is what lets
            // onAnimationEnd fire.
            resource.setLoopCount(1)
            if (null != callback) {
                resource.registerAnimationCallback(DrawableAnimationCallback(resource, callback))
            }
            // Returning false lets Glide set the drawable on the view itself, which starts the
            // animation.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: ImageTarget<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false keeps Glide's normal failure handling, and the LoadCallback is not
            // told of the failure.
            return false
        }

        /**
         * GifDrawable animation end listener
         */
        private class DrawableAnimationCallback(
            private val gifDrawable: GifDrawable,
            private val callback: LoadCallback
        ) : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                super.onAnimationEnd(drawable)
                // The stop is done only once the drawable has stopped running; its frames are left
                // for Glide to release, as the view and Glide's cache still hold the drawable.
                if (!gifDrawable.isRunning) {
                    gifDrawable.stop()
                }
                // Detaching the callback means a later restart of the same drawable does not
                // report to the LoadCallback again.
                gifDrawable.unregisterAnimationCallback(this)
                // The drawable handed in by the animation callback is forwarded, not the stored
                // gifDrawable.
                callback.onLoaded(drawable)
            }
        }
    }
}
