package popup

import android.content.Context
import android.widget.PopupWindow

/** The popup the app's row menus (more, report, block) open in. */
open class ActionPopupWindow(context: Context) : PopupWindow(context)
