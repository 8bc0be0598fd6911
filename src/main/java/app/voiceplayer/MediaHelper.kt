/*
 * Media utilities: one reads an audio source's length by preparing a temporary MediaPlayer, and
 * the other vibrates for a given time with the vibration call that the running API level offers.
 */
package app.voiceplayer

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import annotations.NonNull
import java.io.IOException

object MediaHelper {
    /**读音频时间*/
    fun getDuration(@NonNull url: String): Int {
        if (url.isEmpty()) {
            return 0
        }

        var duration = 0
        val mp = MediaPlayer()
        // Only IOException is swallowed, which leaves the result at 0. Other exceptions still
        // reach the caller after the finally block releases the player.
        try {
            mp.setDataSource(url)
            // prepare() is synchronous and blocks the calling thread until the source is read,
            // including a network source.
            mp.prepare()
            duration = mp.duration
            mp.stop()
        } catch (e: IOException) {
        } finally {
            // The player is reset and released even after a failed prepare, so the native
            // player is not leaked.
            mp.reset()
            mp.release()
        }
        return duration
    }

    /**震动*/
    fun vibrate(@NonNull activity: Activity, milliSecond: Long = 100) {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // VibrationEffect exists only from API 26, so older devices use the plain duration call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliSecond, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliSecond);
        }
    }
}
