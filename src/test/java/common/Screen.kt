package tests.common

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** What a user does to and sees on a screen, through its window. */
object Screen {
    /**
     * A finger put down on view (at its centre, or near its top to pull down), held there for a long press if hold, and
     * moved dy pixels, in the window that shows it (the activity's, a dialog's or a popup's).
     */
    fun touch(activity: Activity, view: View, dy: Int = 0, hold: Boolean = false) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + if (dy > 0) 20f else view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, toY: Float, time: Long) =
            MotionEvent.obtain(down, time, action, x, toY, 0).also { view.rootView.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, y, down)
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, y + dy * it / 10f, down + it * 16L) }
        send(MotionEvent.ACTION_UP, y + dy, down + 176)
        ShadowLooper.idleMainLooper()
    }

    /** Whether view, or a view inside it, shows text. */
    fun shows(view: View, text: String): Boolean = withText(view, text) != null

    /** The view (view itself or one inside it) that shows text, if any. */
    fun withText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /** All the text view and the views inside it show, joined by spaces. */
    fun textIn(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { textIn(view.getChildAt(it)) }
        else -> ""
    }

    /** The fragment of type in fm, or at any depth in a fragment's own fragments, that matches. */
    fun <T : Fragment> fragment(fm: FragmentManager, type: Class<T>, match: (T) -> Boolean = { true }): T? =
        fm.fragments.firstNotNullOfOrNull { f ->
            f.takeIf { type.isInstance(it) && match(type.cast(it)) }?.let(type::cast) ?: fragment(f.childFragmentManager, type, match)
        }
}
