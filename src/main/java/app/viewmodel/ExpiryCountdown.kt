/*
 * Shows a countdown in a TextView that updates once per second until expiryTime, in epoch seconds,
 * passes, and then hides the view. Each countdown sets itself as the view's tag and keeps
 * re-posting only while it is still that tag. As a result, a newer countdown on the same view
 * stops the older one.
 */
package app.viewmodel

import android.view.View
import android.widget.TextView
import app.common.TextFormatter
import com.soldavik.android.R

class ExpiryCountdown constructor(val view: TextView) : Runnable {
    var expiryTime: Long = 0

    init {
        view.setTag(this)
    }

    override fun run() {
        // Removing queued runs first keeps at most one pending callback, even if start was called
        // more than once.
        view.removeCallbacks(this)
        this.updateText()
        if (view.getTag() == this) {
            view.postDelayed(this, 1000L)
        }
    }

    fun start() {
        view.postDelayed(this, 1000L)
    }

    fun updateText() {
        val expiryTime = this.expiryTime
        val currentTimeSec = System.currentTimeMillis() / 1000
        // Example: expiryTime 1000 at current second 940 leaves 60, which is formatted and shown.
        val remaining = expiryTime - currentTimeSec
        if (remaining > 0) {
            view.setVisibility(View.VISIBLE)
            val timeStr: String? =
                TextFormatter.formatDuration(remaining)
            view.setText(
                view.getResources()
                    .getString(R.string.lago_user_task_summary_expired_in, timeStr)
            )
        } else {
            // An expired or zero expiry hides the text.
            view.setVisibility(View.GONE)
        }
    }
}
