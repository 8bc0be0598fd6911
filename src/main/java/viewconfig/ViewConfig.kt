package viewconfig

import android.view.LayoutInflater
import android.view.View

/**
 * A placeholder view's setup: the view itself, its view type, gravity, spacing from the content
 * and offset.
 */
interface ViewConfig {
    fun createView(inflater: LayoutInflater): View

    fun getViewType(): Int

    fun getGravity(): Int

    fun getSpacing(): Int

    fun getOffset(): Int
}
