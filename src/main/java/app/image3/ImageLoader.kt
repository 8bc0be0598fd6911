/*
 * Glide loading helper. It starts no request when the view's Activity is finishing or destroyed,
 * or when the view's completion tag already matches the key and a drawable is shown.
 */
package app.image3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import annotations.NonNull
import annotations.Nullable
import com.bumptech.glide.Glide
import com.soldavik.android.R

object ImageLoader {

    // Walks up ContextWrappers to the Activity; a missing context counts as destroyed
    @JvmStatic
    fun isContextDestroyed (@Nullable context: Context?): Boolean {
        if (context == null) return true
        if (context !is Activity) {
            // An Application or Service is a ContextWrapper whose base context is neither an
            // Activity nor a wrapper, so the walk ends in false for them.
            return if (context is ContextWrapper) {
                isContextDestroyed(context.baseContext)
            } else false
        }
        return context.isFinishing || context.isDestroyed
    }

    @SuppressLint("CheckResult")
    @JvmOverloads
    fun loadWithKey(
        @NonNull imageView: ImageView, @Nullable url: String?,
        @Nullable requestOptions: com.bumptech.glide.request.BaseRequestOptions<*>? = null,
        @Nullable key: String? = url
    ) {
        if (isContextDestroyed(imageView.context)) return
        val p = Glide.with(imageView).load(url)
        requestOptions?.let { p.apply(it) }
        // Example: the tag is "a.png", the key defaults to the url "a.png" and a drawable is
        // present, so all three tests fail and no request is sent. A different url, a null or
        // empty tag, or a cleared drawable starts the load.
        val tag = imageView.getTag(R.id.tag_complete)
        // Skip reloading when the same key is already shown
        if (tag?.toString().isNullOrEmpty() || tag?.toString() != key || imageView.drawable == null) {
            // The new target rewrites the key tag and clears the completion tag until its drawable
            // arrives.
            p.into(DrawableImageTarget(imageView, key))
        }
    }
}
