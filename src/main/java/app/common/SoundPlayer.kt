/*
 * Plays the bonus reward raw sound when the type equals BONUS_REWARD_TYPE; any other type, null
 * included, is only logged.
 */
package app.common

import app.context.AppContextHolder
import audio.RawSoundPlayer
import com.soldavik.android.R
import logging.Logger

object SoundPlayer {
    private const val TAG = "LagoSoundManager";

    fun playSoundForType(type: String?) {
        val context = AppContextHolder.getContext()
        if (BonusRewardType.BONUS_REWARD_TYPE == type) {
            RawSoundPlayer.play(context, R.raw.lago_bonus_reward);
        } else {
            Logger.log(TAG, "type:" + type + " not found ");
        }
    }

}
