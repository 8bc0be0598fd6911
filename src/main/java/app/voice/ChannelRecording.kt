/*
 * Sends at most one start and one stop audio-record command for this channel, uid and round
 * through ApiPaths.controlAudioRecord. Start is refused once stopped and needs
 * AccountFacade.isAnchorUser() to return true. Stop is ignored unless start went out, so a refused
 * start also silences stop.
 */
package app.voice

import account.AccountFacade
import app.game.ApiPaths
import logging.Logger

@Suppress("UNUSED")
data class ChannelRecording(var channelId: String? = "",var uid: Long = 0, var roundId: String? = null) {

    @Volatile
    private var started: Boolean = false

    @Volatile
    private var stopped: Boolean = false

    fun startRecording() {
        if (stopped || started)
            return

        if (!AccountFacade.isAnchorUser())
            return

        started = true
        Logger.log(ChannelTracker.TAG, "Stat channel recoding start $uid $channelId")
        ApiPaths.controlAudioRecord("start", channelId, uid, roundId)
    }

    fun stopRecording() {
        if (!started || stopped)
            return

        stopped = true
        Logger.log(ChannelTracker.TAG, "Stat channel recoding stop $uid $channelId")
        ApiPaths.controlAudioRecord("stop",channelId, uid, roundId)
    }

}
