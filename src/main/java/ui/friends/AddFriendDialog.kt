/*
 * Shows a dialog where the user types a numeric user ID and sends a friend request for it. The
 * text watcher enables the search button only while the field has text. A click parses the ID and
 * disables the button while the request runs. The callback then shows an error or already-friends
 * message in the tips view, or toasts success and dismisses.
 */
package ui.friends

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.friend.FriendsManager
import app.permission.DensityUtils
import app.time.WindowHelper
import com.soldavik.android.R
import dialog.BaseDialog
import ui.toast.ToastUtil

class AddFriendDialog: BaseDialog() {

    private var friendIdInput: EditText? = null

    companion object {
        private const val TAG = "AddFriendDialog"

        fun show(activity: FragmentActivity) {
            AddFriendDialog().apply {
                setTitle(activity.getString(R.string.ludo_friends_title_friend_request))
            }.show(activity.supportFragmentManager, TAG)
        }
    }

    override fun getLayoutResId(): Int = R.layout.lago_dialog_friend_request_add_friend

    override fun setupCustomView(view: View) {
        friendIdInput = view.findViewById(R.id.et_user_id)
        val searchButton = view.findViewById<View>(R.id.bt_search)
        val tipsView = view.findViewById<TextView>(R.id.tv_tips)

        friendIdInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text = friendIdInput?.text?.toString() ?: ""
                searchButton.isEnabled = text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        searchButton?.setOnClickListener {
            onSearchClick(searchButton, tipsView, it)
        }

        setBottomPadding(DensityUtils.dpToPx(90f))
        getDialog()?.setCanceledOnTouchOutside(true)
    }

    /**
     * Hides the keyboard before every dismissal, including the one after a successful request.
     */
    override fun dismiss() {
        WindowHelper.hideKeyboardFor(friendIdInput)
        super.dismiss()
    }

    private fun onSearchClick(searchButton: View, tipsView: TextView?, view: View) {
        // Empty, non-numeric, out-of-Long-range and zero input all become 0, e.g. "12a" gives null
        // and then 0, and the click does nothing.
        val userId = friendIdInput?.text?.toString()?.toLongOrNull() ?: 0L
        if (userId == 0L) {
            return
        }
        WindowHelper.hideKeyboardFor(friendIdInput)
        // Disabling blocks repeat taps until the callback re-enables the button; in the error-code
        // and already-friend branches it stays disabled until the text is edited, which runs the
        // watcher again.
        searchButton.isEnabled = false
        FriendsManager.instance.refreshFriendStatus()
        FriendsManager.instance.applyFriend(userId, lifecycleOwner = this) { response ->
            if (isUnattached()) {
                searchButton.isEnabled = true
                return@applyFriend
            }
            if (response == null) {
                searchButton.isEnabled = true
                // error
                tipsView?.text = getString(R.string.ludo_friends_request_error)
            } else {
                val errorCode = response.getErrorCode()
                // A missing error code counts as failure; only code 0 is success.
                if (errorCode == null || errorCode != 0) {
                    // error
                    tipsView?.text = response.getLocalizedMessage()
                } else {
                    val resultBean = response.getDataValue()
                    // Already being friends keeps the dialog open with a message instead of
                    // dismissing.
                    if (resultBean?.is_friend == true) {
                        tipsView?.text = getString(R.string.ludo_friends_request_is_friends)
                        return@applyFriend
                    }
                    // success
                    ToastUtil.showToastLeft(context, getString(R.string.ludo_friends_request_send_ok))
                    dismiss()
                }
            }
        }
    }
}
