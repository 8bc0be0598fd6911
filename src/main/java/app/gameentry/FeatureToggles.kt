/*
 * Reads and flips the music and sound switches kept in GameSettings, and pushes the sound switch
 * into SoundPlayer so playback follows the stored value. The toggles persist the new value first
 * and return it, with true meaning on.
 */
package app.gameentry

import android.content.Context
import app.click.SoundPlayer
import app.settings.GameSettings
import kotlin.jvm.JvmStatic

object FeatureToggles {

    /**
     * 读取音乐开关状态
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = GameSettings.isMusicOn()

    /**
     * 读取音效开关，对音频进行开关设置
     *
     * @see [app.click.SoundPlayer.setup]
     */
    @JvmStatic
    fun applyFeature(context: Context) = SoundPlayer.applySoundSwitch(context, GameSettings.isSoundOn())

    /**
     * 读取音效开关状态
     */
    @JvmStatic
    fun isFeatureActive() = GameSettings.isSoundOn()

    /**
     * 读取音效开关，对音频进行开关设置
     *
     * @see [app.click.SoundPlayer.setSoundEnabled]
     */
    @JvmStatic
    fun refreshFeature() { SoundPlayer.soundEnabled = GameSettings.isSoundOn() }

    /**
     * 切换音效开关
     * @return true为开 false为关
     */
    @JvmStatic
    fun toggleFeatureState(): Boolean {
        // Inverts the stored value, so two calls bring it back to where it started. The player is
        // updated in the same step.
        val enable = !GameSettings.isSoundOn()
        GameSettings.setSoundOn(enable)
        SoundPlayer.soundEnabled = enable
        return enable
    }

    /**
     * 音乐
     * 切换音乐开关
     * @return true为开 false为关
     */
    @JvmStatic
    fun toggleAltFeature(): Boolean {
        // Only the stored music setting changes here; nothing is pushed to SoundPlayer.
        val enable = !GameSettings.isMusicOn()
        GameSettings.setMusicOn(enable)
        return enable
    }
}
