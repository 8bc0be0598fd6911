package audio

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** Plays a raw sound resource once and releases the player when done; unplayable resources are skipped. */
object RawSoundPlayer {
    @JvmStatic
    fun play(context: Context?, @RawRes resId: Int) {
        context ?: return
        val player = try { MediaPlayer.create(context, resId) } catch (e: Exception) { null } ?: return
        player.setOnCompletionListener { it.release() }
        try { player.start() } catch (e: Exception) { player.release() }
    }
}
