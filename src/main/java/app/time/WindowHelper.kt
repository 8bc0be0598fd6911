/*
 * Window-level helpers for system bars, insets, layout direction and the soft keyboard. Status bar
 * color and icon contrast change only on API 23 and up. applyWindowInsetsListener turns off decor
 * fitting and registers applyInsetMargins, so the content view's margins follow the bar insets on
 * each dispatch. Bar heights come from display metrics rather than insets.
 */
package app.time

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.language.LanguageUtils

@Suppress("DEPRECATION", "unused")
object WindowHelper {
    /**
     * Bit test on the window flags; infix and binds tighter than !=, so this reads as (flags and
     * fp) != 0.
     */
    fun isTranslucentNavigation(window: Window): Boolean {
        val attrFlags = window.attributes.flags
        val fp = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        return attrFlags and fp != 0
    }

    fun isRtl(context: Context?): Boolean {
        // False for a null context; otherwise RTL is judged from the locale
        // LanguageUtils.getAppLocale returns, not from the resource configuration used by
        // getLayoutDirection2.
        return context != null && TextUtils.getLayoutDirectionFromLocale(LanguageUtils.getAppLocale(context)) == View.LAYOUT_DIRECTION_RTL
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun setStatusBarColor(window: Window?, color: Int) {
        if (window == null) {
            return
        }
        // statusBarColor is only drawn when the window draws system bar backgrounds and the
        // translucent status flag is off, so both flags are set before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val content = window.findViewById<View?>(android.R.id.content)
        content?.setForeground(null)
    }

    fun getNavigationBarHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        var realHeight = 0
        try {
            // Real display height minus the height available to the app
            val displayCls = Class.forName("android.view.Display")
            val getMethod = displayCls.getMethod("getRealMetrics", DisplayMetrics::class.java)
            getMethod.invoke(display, realDisplayMetrics)
            // Full physical height minus the height the app gets, e.g. 2400 - 2274 = 126; any
            // reflection failure is printed and 0 is returned.
            realHeight = realDisplayMetrics.heightPixels - wm.defaultDisplay.height
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return realHeight
    }

    fun setStatusBarColorIfSupported(window: Window?, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarColor(window, color)
        }
    }

    fun setLightStatusBar(window: Window, needLight: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarColor = Color.TRANSPARENT
            setStatusBarColorIfSupported(window, statusBarColor)
            if (needLight) {
                // Assigning replaces every other system UI flag on the decor view;
                // LAYOUT_FULLSCREEN draws content under the transparent status bar, and
                // LIGHT_STATUS_BAR asks for dark icons.
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    fun getStatusBarHeight(activity: Activity): Int {
        val window = activity.window
        val need = isTranslucentNavigation(window)
        // Returns the getNavigationBarHeight result, and only when translucent navigation is set;
        // otherwise 0.
        return if (need) getNavigationBarHeight(activity) else 0
    }

    fun applyWindowInsetsListener(
        activity: Activity,
        overlapStatusBar: Boolean = true,
        listener: ((View, WindowInsetsCompat) -> Unit)? = null
    ) {
        val window = activity.window
        val decorView = activity.findViewById<View>(android.R.id.content)
        // Without decor fitting the window no longer pads for the bars, so the listener below must
        // supply the margins.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            applyInsetMargins(listener, overlapStatusBar, view, insets)
        }
    }

    fun applyInsetMargins(
        listener: ((View, WindowInsetsCompat) -> Unit)?,
        overlapStatusBar: Boolean,
        view: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        listener?.invoke(view!!, insets)
        // With overlapStatusBar only navigation bar insets are used, so content can sit under the
        // status bar. With a 63px status bar and a 126px bottom navigation bar, true gives top 0
        // and bottom 126, while false gives top 63 and bottom 126.
        val statusBars = if (overlapStatusBar)
            insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        else
            insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view?.let {
            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = statusBars.top
            lp.leftMargin = statusBars.left
            lp.bottomMargin = statusBars.bottom
            lp.rightMargin = statusBars.right
            // Reassigning layoutParams makes the view request layout; the insets are returned as
            // received so children still get them.
            view.layoutParams = lp
        }
        return insets
    }

    fun getLayoutDirection2(activity: Activity): Int {
        val resources = activity.resources
        val configuration = resources.configuration
        return configuration.layoutDirection
    }

    fun hideKeyboard(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        val context = activity.applicationContext
        val service = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            // Uses the focused view's window token; returns false when there is no activity or
            // nothing has focus.
            return service.hideSoftInputFromWindow(
                currentFocus.windowToken,
                0
            )
        }
        return false
    }

    fun hideKeyboardFor(view: TextView?): Boolean {
        if (view != null && view.context != null) {
            val context = view.context
            val service = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            return service.hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        }
        return false
    }

    fun showKeyboard(context: Context, v: View?) {
        if (v == null) {
            return
        }
        // The keyboard is shown for the focused view, so focus is requested first; the result of
        // showSoftInput is ignored.
        v.requestFocus()
        val service = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        service.showSoftInput(v, 0)
    }
}
