/*
 * Plays a click sound when a touch on an enabled, clickable view ends, without consuming the
 * touch. Each listener stores itself in the view's tag under click_sound_tag. The companion reads
 * that tag to attach at most one listener per view and to let click handlers skip a second sound.
 */
package app.click

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.soldavik.android.R as AppResources
import app.ui.feedback.TouchZoomListener
import java.lang.ref.WeakReference

class ClickSoundListener(v: View? = null) : View.OnTouchListener {
    /**
     * Held weakly so the listener does not keep its view alive; once the view is collected,
     * touches are ignored.
     */
    private var targetView: WeakReference<View>? = WeakReference(v)

    init {
        v?.setTag(AppResources.id.click_sound_tag, this)
    }

    fun getView(): View? = targetView?.get()

    fun handleTouch(motionEvent: MotionEvent?) {
        val event = motionEvent ?: return
        val view = getView() ?: return
        if (!view.isEnabled || !view.isClickable) return
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            playSound()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        handleTouch(event)
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false
    }

    companion object {

        /** 该 view 是否已设置音效 tag。 */
        @JvmStatic
        fun isAttached(view: View?): Boolean =
            view?.getTag(AppResources.id.click_sound_tag) != null

        @JvmStatic
        fun attachListener(targetView: View?) {
            targetView ?: return
            val tag = targetView.getTag(AppResources.id.click_sound_tag)
            // A view already tagged with this listener or a TouchZoomListener is skipped, so no
            // second sound source is added.
            if (tag is ClickSoundListener || tag is TouchZoomListener) {
                // 已挂有监听，不再重复挂
                return
            }
            targetView.setOnTouchListener(ClickSoundListener(targetView))
        }

        @JvmStatic
        fun playSound() {
            SoundPlayer.playClick()
        }

        /**
         * 为该 view 及其子树中可点击的 view 挂上 [ClickSoundListener]。
         */
        @JvmStatic
        fun attachRecursively(group: View?) {
            group ?: return
            if (group.isClickable) attachListener(group)
            if (group is ViewGroup) {
                // Nested groups are reached by recursion as well; the tag check in attachListener
                // keeps a view from being attached twice.
                for (child in group.children) {
                    if (child.isClickable) attachListener(child)
                    if (child is ViewGroup){
                        attachRecursively(child)
                    }
                }
            }
        }
    }
}
