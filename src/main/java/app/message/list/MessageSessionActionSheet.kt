/*
 * Action sheet for one conversation, identified by a target user id passed in its arguments.
 * showFor builds the arguments bundle and shows the sheet only for a FragmentActivity; onCreate
 * reads the id back, falling back to 0. The delete action asks for confirmation, then deletes the
 * session through HistoryRepository behind a progress dialog, closing the sheet whether deletion
 * succeeds or fails. The block action hands the id to UserBlockManager with the message-list tab
 * name and closes the sheet.
 */
package app.message.list

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.chat.ui.UserBlockManager
import app.dialog4.ConfirmDialog
import app.datepicker.DialogHelper
import app.datepicker.addCancelButton
import app.dialog3.BindingDialogFragment
import app.permission.ActivityUtils
import app.rx.observeFlowableOnMainThread
import app.ui.binding2.MessageSessionActionSheetBinding
import com.soldavik.android.R
import com.uber.autodispose.android.lifecycle.autoDispose

class MessageSessionActionSheet : BindingDialogFragment<MessageSessionActionSheetBinding>() {

    var targetUid = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both a missing arguments bundle and a missing key give 0.
        targetUid = arguments?.getLong(TARGET_UID_KEY, 0L) ?: 0L
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        setCancelOnTouchOutside(true)
        // Stops before wiring clicks when no binding exists.
        binding ?: return
        binding!!.actionDelete. setOnClickListener { showDeleteDialog() }
        binding!!.actionBlock.setOnClickListener { shareSession() }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = MessageSessionActionSheetBinding.inflate(inflater, container, false)

    @SuppressLint("CheckResult")
    fun showDeleteDialog() {
        val activity = requireActivity()
        ConfirmDialog.Builder(activity)
            .setTitleRes(R.string.lago_message_delete_conversation)
            .setMessageRes(R.string.lago_message_delete_conversation_tips)
            .setCancelable(true)
            .addCancelButton { dialog, _ ->
                dialog.dismiss()
                // Cancelling closes the sheet as well as the confirm dialog.
                dismiss()
            }.setPositiveButtonRes(R.string.lago_common_delete) { dialog, _ ->
                dialog.dismiss()
                dismiss()
                // deleteSession runs after the sheet is dismissed and returns early if the
                // activity is gone or destroyed.
                deleteSession()
            }
            .show()
    }

    fun deleteSession() {
        val activity = activity ?: return
        if (ActivityUtils.isDestroyed(activity)) {
            return
        }
        DialogHelper.showMessage(activity)
        // The request is disposed when the activity reaches ON_DESTROY; either outcome hides the
        // progress dialog and closes the sheet.
        HistoryRepository.getInstance().deleteSession(targetUid)
            .observeFlowableOnMainThread()
            .autoDispose(activity, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                DialogHelper.dismiss(activity)
                dismiss()
            }, {
                DialogHelper.dismiss(activity)
                dismiss()
            })
    }

    fun shareSession() {
        val activity = requireActivity()
        // The id is sent as a string along with the tab name.
        UserBlockManager.showBlockConfirm(activity, targetUid.toString(), ChatTabNames.MESSAGE_LIST)
        dismiss()
    }

    companion object {
        const val TAG = "MessageSessionActionSheet"
        const val TARGET_UID_KEY = "target_uid"

        @JvmStatic
        fun newInstance(args: Bundle?): MessageSessionActionSheet {
            return MessageSessionActionSheet().apply {
                // A null bundle is replaced by an empty one, so onCreate then reads 0 for the id.
                arguments = args ?: Bundle()
            }
        }

        @JvmStatic
        fun showFor(activity: Context?, targetUid: Long = 0L) {
            // Any other context, including null, shows nothing.
            if (activity !is FragmentActivity) {
                return
            }
            val args = bundleOf(TARGET_UID_KEY to targetUid)
            val fragment = newInstance(args)
            fragment.show(activity.supportFragmentManager, TAG)
        }
    }
}
