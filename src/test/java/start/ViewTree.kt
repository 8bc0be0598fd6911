package tests.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** One line a view: depth, class, id name, text (for text views) and visibility. */
object ViewTree {
    fun dump(activity: Activity): String {
        val out = StringBuilder()
        walk(activity.window.decorView, 0, out)
        return out.toString()
    }

    private fun walk(view: View, depth: Int, out: StringBuilder) {
        val id = if (view.id == View.NO_ID) "-" else try {
            view.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            "0x" + Integer.toHexString(view.id)
        }
        val visibility = when (view.visibility) {
            View.VISIBLE -> "visible"
            View.INVISIBLE -> "invisible"
            else -> "gone"
        }
        out.append("  ".repeat(depth)).append(view.javaClass.name).append(" id=").append(id)
        if (view is TextView) out.append(" text=\"").append(view.text).append('"')
        out.append(' ').append(visibility).append('\n')
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1, out)
        }
    }
}
