package common

import android.view.View
import app.common.ClickUtils

/** True when this click comes too soon after the previous one (a fast repeat that is ignored). */
val View.isClick: Boolean
    get() = ClickUtils.isFastClick()
