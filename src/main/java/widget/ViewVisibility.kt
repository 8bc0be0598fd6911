package widget

import android.view.View
import app.profile2.setViewVisibility as showOrGone

/** Shows the view when visible is true, else hides it with GONE (see app.profile2's helper). */
fun View.setViewVisibility(visible: Boolean) = showOrGone(this, visible)
