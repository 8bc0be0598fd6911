/*
 * Hosts a game entry screen whose FragmentShowReportHelper starts observing the lifecycle once the
 * view exists and can be reset or asked to report. Closing removes the fragment and notifies the
 * callback.
 */
package app.gameentry

import android.os.Bundle
import android.view.View
import com.soldavik.android.game.FragmentShowReportHelper

open class BaseGameFragment : BaseGameEntryFragment() {

    @JvmField
    val reportHelper = FragmentShowReportHelper(this)

    /** 通知重置 reported */
    fun notifyReport() {
        reportHelper.resetReported()
    }

    override fun closeFragment() {
        // A nested fragment removes its parent instead of itself, yet the callback still receives
        // this fragment.
        val target = parentFragment ?: this
        val fm = requireActivity().supportFragmentManager
        fm.beginTransaction().remove(target).commitAllowingStateLoss()
        callback?.onFragmentDismissed(this)
    }

    open fun onDismissHook() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reportHelper.observeLifecycle()
    }

    fun reportHidden() {
        reportHelper.reportIfVisible()
    }
}
