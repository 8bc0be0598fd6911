/*
 * Extends the player view contract so a rendering Surface can be handed to the player.
 */
package player

import android.view.Surface

interface SurfaceCallback : VideoPlayerView {
    fun setSurface(surface: Surface)
}
