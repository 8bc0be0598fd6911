package app.welvotia

/** Told when a MagnetView is tapped (onStart) and released (onEnd); FloatingCallView opens the call screen on a tap. */
interface MagnetViewListener {
    fun onStart(magnetView: MagnetView?)
    fun onEnd(magnetView: MagnetView?)
}
