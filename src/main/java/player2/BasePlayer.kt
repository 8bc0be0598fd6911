package player2

import android.content.Context

/**
 * Holds one listener per kind; setting again replaces the previous one, and each stays null until
 * set.
 */
abstract class BasePlayer(context: Context? = null) : Player2 {

    /**
     * Public nullable fields, so subclasses must null-check before invoking a callback.
     */
    var completionListener: Player2.CompletionListener? = null
    var preparedListener: Player2.PreparedListener? = null
    var firstFrameListener: Player2.FirstFrameListener? = null
    var errorListener: Player2.ErrorListener? = null

    override fun setOnCompletionListener(completionListener: Player2.CompletionListener) {
        this.completionListener = completionListener
    }

    override fun setOnPreparedListener(preparedListener: Player2.PreparedListener) {
        this.preparedListener = preparedListener
    }

    override fun setOnFirstFrameListener(firstFrameListener: Player2.FirstFrameListener) {
        this.firstFrameListener = firstFrameListener
    }

    override fun setOnErrorListener(errorListener: Player2.ErrorListener) {
        this.errorListener = errorListener
    }

}
