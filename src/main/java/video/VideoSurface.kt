/*
 * Declares the contract for a video display surface backed by an Android View. It receives a
 * renderer, a player callback, the video's dimensions and a scale type, is added to or removed
 * from a parent ViewGroup, and receives resume, pause and destroy calls.
 */
package video

import android.view.View
import android.view.ViewGroup
import player.SurfaceCallback
import render.VideoRenderer
import scale.ScaleType

interface VideoSurface {
    val view: View
    val measuredWidth: Int
    val measuredHeight: Int
    val scaleType: ScaleType
    fun setLayoutParams(params: ViewGroup.LayoutParams?)
    fun setPlayerController(playerController: SurfaceCallback)
    fun setVisibility(visibility: Int)
    fun setVideoRenderer(renderer: VideoRenderer)
    fun setVideoSize(videoWidth: Float, videoHeight: Float)
    fun setScaleType(scaleType: ScaleType)
    fun attachTo(parentView: ViewGroup)
    fun detachFrom(parentView: ViewGroup)
    fun requestRender()
    fun bringToFront()
    fun onResume()
    fun onPause()
    fun isReady(): Boolean
    fun release()
    fun onDestroy()
}
