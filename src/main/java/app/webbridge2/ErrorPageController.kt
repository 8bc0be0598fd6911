/*
 * show and hideDelayed share one main-thread Handler. hideDelayed queues a single MSG_HIDE half a
 * second out, and show removes any queued MSG_HIDE so that an error shown right after a hide
 * request stays visible. Both action-button paths forward to whatever listener setRetryListener
 * last stored. show and hide do nothing when no view was given.
 */
package app.webbridge2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.xl.basic.xlui.widget.ErrorBlankView
import core.R
import network.NetworkUtil

/**
 * Default error page. Hosts an [ErrorBlankView], shows it with content depending on
 * network availability and hides it again after a short delay.
 */
class ErrorPageController(private var errorView: ErrorBlankView? = null) : ErrorPage {

    private var retryListener: View.OnClickListener? = null

    /**
     * Messages are handled on the main looper, so hide always touches the view on the UI thread,
     * whichever thread called hideDelayed.
     */
    private val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == MSG_HIDE) {
            hide()
        }
        true
    })

    private val context: Context?
        get() = errorView?.context

    override fun show() {
        val view = errorView ?: return
        view.setOnClickListener(View.OnClickListener(::ignoreClick))
        // Cancels a pending hide; otherwise a hide queued by an earlier hideDelayed could remove
        // this error up to 500 ms later.
        if (handler.hasMessages(MSG_HIDE)) {
            handler.removeMessages(MSG_HIDE)
        }
        val hasNetwork = NetworkUtil.isNetworkAvailable(context)
        if (!hasNetwork) {
            view.setVisibility(View.VISIBLE)
            view.showEmptyState()
            view.setActionButtonVisibility(View.VISIBLE)
            view.setActionButtonListener(View.OnClickListener(::onActionClick))
        } else {
            view.setBlankViewType(1)
            view.setContentResources(R.drawable.web_load_error, R.string.web_load_error, 0)
            view.visibility = View.VISIBLE
            view.setActionButtonListener(View.OnClickListener { view: View? ->
                onRetryClick(view)
            })
        }
    }

    override fun hideDelayed() {
        // At most one hide is pending at a time: two calls 300 ms apart hide at 800 ms, not at
        // 500.
        if (handler.hasMessages(MSG_HIDE)) {
            handler.removeMessages(MSG_HIDE)
        }
        handler.sendEmptyMessageDelayed(MSG_HIDE, 500L)
    }

    override fun setRetryListener(listener: View.OnClickListener?) {
        this.retryListener = listener
    }

    fun hide() {
        val view = errorView
        if (view != null && view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
        }
    }

    private fun ignoreClick(view: View?) {
        // Consumes clicks on the error view.
    }

    private fun onRetryClick(view: View?) {
        retryListener?.onClick(view)
    }

    private fun onActionClick(view: View?) {
        retryListener?.onClick(view)
    }

    companion object {
        private const val MSG_HIDE = 2
    }
}
