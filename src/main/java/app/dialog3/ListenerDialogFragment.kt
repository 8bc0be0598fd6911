/*
 * Reports show and dismiss to one listener field and to a list of extra listeners, the field
 * first. Each show overload records the tag and notifies around the superclass call, and dismissal
 * is reported from onDismiss. When no listener was set, a host activity that implements
 * DialogListener becomes the listener on attach. All listeners are dropped on destroy and detach.
 */
package app.dialog3

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.dialog4.SafeDialogFragment
import java.util.LinkedList

open class ListenerDialogFragment : SafeDialogFragment() {
    var listener: DialogListener? = null
    /**
     * Holds the tag passed to the most recent show, showNow or transaction show.
     */
    var shownTag: String? = null
    private val listeners = LinkedList<DialogListener>()

    fun notifyShown() {
        listener?.onDialogShown(this)
        listeners.forEach { it.onDialogShown(this) }
    }

    fun notifyDismissed() {
        listener?.onDialogDismissed(this)
        listeners.forEach { it.onDialogDismissed(this) }
    }

    fun addListener(listener: DialogListener) {
        // Adding the same listener twice keeps a single entry, so it is notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: DialogListener) {
        listeners.remove(listener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 未设置 listener 时，若宿主 Activity 实现了 DialogListener，自动设为 listener。
        if (listener == null && context is DialogListener) {
            listener = context
            notifyShown()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener = null
        listeners.clear()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        listeners.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        notifyDismissed()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        this.shownTag = tag
        notifyShown()
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        super.showNow(manager, tag)
        this.shownTag = tag
        notifyShown()
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Recorded before the superclass commits, unlike the other show overloads; the commit id
        // is returned unchanged.
        this.shownTag = tag
        return super.show(transaction, tag).also {
            notifyShown()
        }
    }
}
