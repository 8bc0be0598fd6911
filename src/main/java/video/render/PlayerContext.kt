/*
 * Carries context, lifecycle owner and render view type, defaulting to GL surface.
 */
package video.render

import android.content.Context

import androidx.lifecycle.LifecycleOwner

class PlayerContext(var context: Context, var lifecycleOwner: LifecycleOwner) {
    var config: RenderViewType = RenderViewType.GL_SURFACE_VIEW
}
