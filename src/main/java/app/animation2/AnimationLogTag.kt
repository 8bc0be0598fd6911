package app.animation2

/**
 * Shared log tag for the animation download logs and the FileDownloader builder.
 */
object AnimationLogTag {
    const val TAG = "AnimationDownloader"
}
