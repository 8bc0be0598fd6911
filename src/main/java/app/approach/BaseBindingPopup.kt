package app.approach

import account.UserInfo
import android.text.Editable
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.permission.ActivityUtils
import com.soldavik.android.im.chat.ImChatActivity
import org.json.JSONObject

/**
 * Base class for binding-based popups
 */
open class BaseBindingPopup<BINDING : ViewBinding>(
    val fragment: ApproachCalvoVanDialog,
    val binding: BINDING
) {
    /**
     * Resolved on every access, so it throws once the fragment is detached; callers must only use
     * it while attached.
     */
    val activity: FragmentActivity
        get() = fragment.requireActivity()

    val popupInfo: UserInfo?
        get() = fragment.userInfo

    val extras: JSONObject?
        get() = fragment.msgJson

    open fun setRootVisibility(visibility: Int) {
        binding.root.visibility = visibility
    }

    open fun onPopupClosed() {

    }

    /**
     * Helper to trim text from EditText
     */
    fun trimText(editable: Editable?): String {
        // Null input yields an empty string rather than null, so callers never need a null check.
        return editable?.toString()?.trim().orEmpty()
    }

    /**
     * Helper to hide keyboard and navigate to chat
     */
    fun dismissAndSend(text: String) {
        // Dismissal happens before navigation; state loss is tolerated so this still works after
        // the host has saved its state.
        fragment.dismissAllowingStateLoss()
        ActivityUtils.hideKeyboard(activity)
        openChatWithText(text)
    }

    /**
     * Opens ImChatActivity for the popup user with the text as extras
     */
    fun openChatWithText(text: String) {
        // With no popup user, an empty id is passed to the chat launcher.
        val did = popupInfo?.userId?.toString().orEmpty()
        val bundle = ImChatActivity.LAUNCHER.buildAutoTextExtras(text)
        ImChatActivity.LAUNCHER.openChat(activity, did, extras = bundle, scene = "pickup_popup_new")
    }
}
