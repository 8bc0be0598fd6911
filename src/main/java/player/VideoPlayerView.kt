/*
 * Declares what a video player view provides: it takes a DataSource, exposes its View and is
 * placed into a parent ViewGroup. It also offers start, pause, stop, reset and release, plus event
 * and result listeners.
 */
package player

import android.view.View
import android.view.ViewGroup
import app.constants.PlaybackResultListener
import app.constants.VideoEventListener
import media.DataSource

interface VideoPlayerView {
    fun setDataSource(dataSource: DataSource)

    fun getView(): View

    fun getPlayerType(): String

    fun addTo(parentView: ViewGroup)

    fun pause()

    fun setPlayerAction(playerAction: VideoEventListener)

    fun release()

    fun reset()

    fun setVisibility(visibility: Int)

    fun start()

    fun stop()

    fun attachTo(parentView: ViewGroup)

    fun setMonitor(monitor: PlaybackResultListener)
}
