/*
 * Provides an abstract Player base that stores the four callback listeners in public mutable
 * properties, leaving data source, preparation and playback control to subclasses.
 */
package player2

import android.content.Context

/**
 * The context is a plain constructor parameter that is never stored, so subclasses must keep their
 * own reference.
 */
abstract class BasePlayer(context: Context? = null) : Player {

    /**
     * Each listener stays null until its setter runs, and a later call replaces the earlier
     * listener, so only one per event is kept.
     */
    var completionListener: Player.CompletionListener? = null
    var preparedListener: Player.PreparedListener? = null
    var firstFrameListener: Player.FirstFrameListener? = null
    var errorListener: Player.ErrorListener? = null

    override fun setOnCompletionListener(completionListener: Player.CompletionListener) {
        this.completionListener = completionListener
    }

    override fun setOnPreparedListener(preparedListener: Player.PreparedListener) {
        this.preparedListener = preparedListener
    }

    override fun setOnFirstFrameListener(firstFrameListener: Player.FirstFrameListener) {
        this.firstFrameListener = firstFrameListener
    }

    override fun setOnErrorListener(errorListener: Player.ErrorListener) {
        this.errorListener = errorListener
    }

}
