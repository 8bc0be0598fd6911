/*
 * Keeps one shared SoundPool and a map from raw resource id to loaded sample id. Each sound is
 * loaded once, and sounds play only while soundEnabled is true.
 */
package app.click

import android.content.Context
import android.media.SoundPool
import androidx.annotation.RawRes
import com.soldavik.android.R as AppResources

object SoundPlayer {

    private var soundPool: SoundPool? = SoundPool.Builder().build()
    private val loadedSounds = mutableMapOf<Int, Int?>()

    var soundEnabled = true

    @JvmStatic
    fun load(context: Context, @RawRes resId: Int) {
        if (loadedSounds[resId] == null) {
            loadedSounds[resId] = soundPool?.load(context, resId, 1)
        }
    }

    @JvmStatic
    fun applySoundSwitch(context: Context, switchOn: Boolean) {
        load(context, AppResources.raw.click)
        soundEnabled = switchOn
    }

    @JvmStatic
    fun playClick() {
        if (!soundEnabled) return
        // Stays silent until the click sound has been loaded, for example through
        // applySoundSwitch.
        val id = loadedSounds[AppResources.raw.click] ?: return
        soundPool?.play(id, 1F, 1F, 1, 0, 1F)
    }

    @JvmStatic
    fun play(context: Context, @RawRes resId: Int) {
        if (!soundEnabled ||resId==0) return
        load(context, resId)
        val id = loadedSounds[resId] ?: return
        // Plays at full volume on both channels, priority 1, no loop, normal rate.
        soundPool?.play(id, 1F, 1F, 1, 0, 1F)
    }
}
