package tracker

import android.content.Context

/** A reporter the startup code drives: set up once, then told of each resume and pause. */
interface LifecycleReporter {
    fun init(context: Context?)

    fun onResume(context: Context?)

    fun onPause(context: Context?)
}
