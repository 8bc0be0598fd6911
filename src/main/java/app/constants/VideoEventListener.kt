/*
 * Callbacks for video preparation, completion, and size or scaling changes.
 */
package app.constants

import i5.ScaleType

interface VideoEventListener {
    fun onPrepared()
    fun onCompletion()

    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int, scaleType: ScaleType)
}
