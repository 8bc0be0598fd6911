/*
 * Kotlin extensions for views and resources: ViewModel lookup through a view's activity, text with
 * inline drawable spans, dp conversion, margin edits, screen bounds and RecyclerView scrolling.
 * The removal helpers come in pairs where one posts the other, through the view's own queue or
 * MainHandler, so the change runs later instead of in the current call.
 */
package app.time

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.permission.DensityUtils
import app.permission.ViewRemover
import app.context.AppContextHolder
import threading.MainHandler
import ui.span.DrawableSpan

/**
 * Returns null unless the view's context is itself a ComponentActivity. Otherwise the ViewModel is
 * resolved on first access from the activity's store, so views of that activity share one
 * instance. The activity's default factory is used when none is given.
 */
inline fun <reified VM : ViewModel> View.viewModelLazy(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null
): Lazy<VM>? {
    val componentActivity = context as? ComponentActivity ?: return null
    val defaultFactoryProducer = { componentActivity.defaultViewModelProviderFactory }
    return ViewModelLazy(
        VM::class,
        { componentActivity.viewModelStore },
        factoryProducer ?: defaultFactoryProducer,
    )
}

// Each text part before a "[bitmap]" marker is followed by a space that shows the matching drawable
fun Resources.buildTextWithImages(string: String, vararg drawable: Int): CharSequence {
    val splits = string.split("[bitmap]")
    val sb = SpannableStringBuilder()
    // Subtracting drawable.size removes that one value from the index list; with one part more
    // than drawables it is the last index. E.g. "a[bitmap]b" with one drawable: splits ["a","b"],
    // indices [0,1] minus 1 gives [0], the span covers the space after "a", and "b" is appended
    // after the loop.
    for (index in splits.indices - drawable.size) {
        sb.append(splits[index]).append(" ")
        sb.setSpan(
            DrawableSpan(AppContextHolder.getApplicationContext(), drawable[index]),
            sb.length - 1,
            sb.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    sb.append(splits[splits.size - 1])
    return sb
}

fun Context.getTextWithImages(string: String, vararg drawable: Int): CharSequence {
    return resources.buildTextWithImages(string, *drawable)
}

fun Activity.getTextWithImages(string: String, vararg drawable: Int): CharSequence {
    return resources.buildTextWithImages(string, *drawable)
}

fun Int.dp(): Int {
    return DensityUtils.dpToPx(this)
}

fun Float.dp(): Int {
    return DensityUtils.dpToPx(this)
}

fun Double.dp(): Int = DensityUtils.dpToPx(this.toFloat())

/**
 * Throws if layoutParams is not MarginLayoutParams; no layout is requested here, so the margin
 * shows at the next layout pass.
 */
fun View.setMarginTop(marginTop: Int) {
    val menuLayoutParams = this.layoutParams
        as ViewGroup.MarginLayoutParams
    menuLayoutParams.topMargin = marginTop
}

fun View.setMargins(
    marginStart: Int,
    marginTop: Int,
    marginEnd: Int,
    marginBottom: Int
) {
    (layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMarginStart(marginStart)
        setMarginEnd(marginEnd)
        topMargin = marginTop
        bottomMargin = marginBottom
    }
}

/**
 * E.g. a 100x50 view at screen position (10, 20) gives RectF(10, 20, 110, 70).
 */
fun View.getScreenRect(): RectF {
    val location = IntArray(2)
    this.getLocationOnScreen(location)
    val x = location[0]
    val y = location[1]
    val result = RectF(
        x.toFloat(),
        y.toFloat(),
        (x + width).toFloat(),
        (y
                + height).toFloat()
    )
    return result
}

fun View.removeSelfNow()
{
    ViewRemover.removeSelf(this)
}

fun View.removeSelf()
{
    // Posting defers ViewRemover.removeSelf to the view's message queue instead of running it
    // inside the current call.
    this.post(this::removeSelfNow)
}

fun ViewGroup.postRemove(view: View) {
    this.post { removeViewInPost(view) }
}

fun ViewGroup.removeViewInPost(view: View) {
    this.removeView(view)
}

fun ViewGroup.removeSafe(view: View?)
{
    MainHandler.post { this.removeViewNow(view) }
}

fun ViewGroup.removeViewNow(view: View?)
{
    this.removeView(view)
}

fun ViewGroup.postRemoveAllViews()
{
    this.post(this::runRemoveAllViews)
}

fun ViewGroup.runRemoveAllViews()
{
    this.removeAllViews()
}

fun ViewGroup.removeAllSafe()
{
    MainHandler.post { this.removeAllViewsNow() }
}

fun ViewGroup.removeAllViewsNow()
{
    this.removeAllViews()
}

fun Exception.ignoreException()
{
}

fun RecyclerView.scrollToLastItem()
{
    // The count is 0 without a layout manager, so nothing scrolls; with five items both calls
    // scroll to position 4.
    val count = layoutManager?.itemCount ?: 0
    if(count > 0) {
        layoutManager?.scrollToPosition(count - 1)
        this.scrollToPosition(count - 1)
    }
}
