/*
 * Declares a media player contract: operations to set a data source and surface, prepare
 * synchronously or asynchronously, control playback and register four single-method listeners.
 */
package player2

import android.view.Surface

import java.io.IOException

import playback.PlaybackManager

interface Player {

    /**
     * Setting the data source may throw IOException, which callers must handle.
     */
    @Throws(IOException::class)
    fun setDataSource(dataPath: String)
    fun setSurface(surface: Surface)

    /**
     * 加载完毕 可以开始播放了
     */
    @Throws(Exception::class)
    fun prepare()

    /**
     * 异部加载
     */
    fun prepareAsync()

    /**
     * Track info is returned as a PlaybackManager, and this call may throw any Exception.
     */
    @Throws(Exception::class)
    fun getTrackInfo(): PlaybackManager

    fun start()
    fun pause()
    fun stop()
    fun reset()
    fun release()

    fun getDataSource(): String

    fun setLooping(looping: Boolean)
    fun setScreenOnWhilePlaying(onWhilePlaying: Boolean)

    fun setOnCompletionListener(completionListener: CompletionListener)
    fun setOnPreparedListener(preparedListener: PreparedListener)
    fun setOnErrorListener(errorListener: ErrorListener)
    fun setOnFirstFrameListener(firstFrameListener: FirstFrameListener)

    interface CompletionListener {
        fun onCompletion()
    }

    interface PreparedListener {
        fun onPrepared()
    }

    interface ErrorListener {
        /**
         * Errors arrive as two integer codes, what and extra, plus a text description.
         */
        fun onError(what: Int, extra: Int, desc: String)
    }

    interface FirstFrameListener {
        fun onFirstFrame()
    }
}
