package analytics

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import threading.MainHandler

/**
 * Holds a pending dialog until the queue allows it to show; the activity is held weakly so a
 * queued dialog does not keep it alive.
 */
open class DialogHolder(val key: String) {

  var activityRef: WeakReference<FragmentActivity?>? = null
  var activity: FragmentActivity?
    get() = if (activityRef != null) activityRef!!.get() else null
    set(activity) {
      activityRef = WeakReference(activity)
    }
  var dialogFragment: DialogFragment? = null
  var onAcceptShow: ((activity: FragmentActivity, dialogFragment: DialogFragment) -> Unit)? = null

  fun show(
    activity: FragmentActivity,
    dialogFragment: DialogFragment,
    onAcceptShow: (activity: FragmentActivity, dialogFragment: DialogFragment) -> Unit,
  ) {
    // Fields are stored before queueing because the queue may invoke the callback straight away.
    this.onAcceptShow = onAcceptShow
    this.dialogFragment = dialogFragment
    this.activity = activity
    MainDialogQueueHelper.tryShowDialog(
      key,
      dialogFragment
    ) {
      // Runs when the queue lets this dialog show.
      acceptAndClear()
    }
  }

  /**
   * Tells the queue that this key's check is finished without showing the dialog.
   */
  fun cancelByKey() {
    MainDialogQueueHelper.finishDialogCheck(key)
  }

  /**
   * Shows the dialog while its activity is alive; otherwise nothing shows and the queue hears the
   * key dismissed. The dialog and callback are cleared either way so they fire at most once.
   */
  fun acceptAndClear() {
    val activity = activity
    if (dialogFragment != null && onAcceptShow != null) {
      if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
        onAcceptShow!!.invoke(activity, dialogFragment!!)
      } else {
        // The queue marks the key showing once this returns, so the dismiss is posted after it.
        MainHandler.post(Runnable { MainDialogQueueHelper.onDialogDismiss(key) })
      }
    }
    dialogFragment = null
    onAcceptShow = null
  }
}
