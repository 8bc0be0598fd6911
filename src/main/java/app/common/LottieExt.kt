/*
 * Plays the raw resource as a sound through RawSoundPlayer; the view only supplies its context.
 */
package app.common

import androidx.annotation.RawRes
import audio.RawSoundPlayer
import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.playRawAnimation(@RawRes idRes: Int) {
    RawSoundPlayer.play(context, idRes)
}
