/*
 * Dialog that takes a team ID and checks it with LudoRoomManager before handing it on.
 * createContentView inflates the binding and wires the views; the confirm button stays disabled
 * until the input has text. Submitting trims the ID and shows a loading indicator, and a
 * successful check passes the team to teamIdListener and closes the dialog. Every close path hides
 * the soft keyboard first.
 */
package game.dialog

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.gameentry.LudoRoomManager
import app.permission.DensityUtils
import app.time.WindowHelper
import app.ui.binding2.JoinTeamDialogBinding
import app.ui.feedback.LoadingIndicator
import com.soldavik.android.R
import dialog2.LegacyDialog

class JoinTeamDialog : LegacyDialog() {
    /**
     * Set in createContentView; null before then, so every use checks it.
     */
    private var binding: JoinTeamDialogBinding? = null
    var teamIdListener: OnTeamIdListener? = null

    /**
     * Does nothing until the binding exists; it may run twice per close, since dismiss and
     * onDismiss both call it.
     */
    fun hideKeyboard() {
        val binding = this.binding
        if (binding != null) {
            WindowHelper.hideKeyboardFor(binding.dialogInputText)
        }
    }

    override fun dismiss() {
        this.hideKeyboard()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        this.hideKeyboard()
        super.dismissAllowingStateLoss()
    }

    override fun getLayoutId(): Int {
        return R.layout.ludo_game_dialog_join_team
    }

    /**
     * Dropping the listener keeps a late join result from reaching a host the dialog has left.
     */
    override fun onDetach() {
        super.onDetach()
        this.teamIdListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        this.hideKeyboard()
        super.onDismiss(dialog)
    }

    /**
     * Inflates with attachToParent true, so the returned root is already inside container.
     */
    override fun createContentView(container: ViewGroup): View {
        val binding = JoinTeamDialogBinding.inflate(
            LayoutInflater.from(this.context),
            container,
            true,
        )
        this.binding = binding
        this.bindViews(binding.root)
        return binding.root
    }

    override fun bindViews(contentView: View) {
        val binding = this.binding
        if (binding != null) {
            binding.dialogButtonConfirm.setOnClickListener(View.OnClickListener { v: View? ->
                this.onSubmitClick(
                    v,
                )
            })
            binding.dialogInputText
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    // Checks raw text, so whitespace alone enables confirm; submitJoinRequest then
                    // trims it to empty and returns.
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        val binding = this@JoinTeamDialog.binding
                        if (binding != null) {
                            binding.dialogButtonConfirm
                                .setEnabled(s != null && !s.isEmpty())
                        }
                    }
                })
        }

        if (binding != null) {
            binding.dialogButtonConfirm.setEnabled(false)
        }

        this.setBottomPadding(DensityUtils.dp(90.0f))
    }

    @JvmName("onSubmitClick")
    fun onSubmitClick(v: View?) {
        this.hideKeyboard()
        this.submitJoinRequest()
    }

    @JvmName("submitJoinRequest")
    fun submitJoinRequest() {
        val binding = this.binding
        // For example, "  42 " is sent as "42", while "   " or a missing binding ends here with no
        // request and no loading.
        val teamId: String? = if (binding != null)
            binding.dialogInputText.getText()?.toString()?.trim()
        else
            null
        if (teamId == null || teamId.isEmpty()) return

        LoadingIndicator.showLoadingCancellable(this.requireActivity())
        // The result can arrive after the dialog is gone, so it acts only while added and
        // attached, where requireActivity cannot throw.
        LudoRoomManager.joinTeamCheck(this.requireActivity(), teamId) { code: Int, team: String?, msg: String? ->
            if (this@JoinTeamDialog.isAdded() && !this@JoinTeamDialog.isDetached()) {
                LoadingIndicator.dismissLoading(this@JoinTeamDialog.requireActivity())
                // Success needs code 0 and a non-empty team; the listener gets the team before
                // dismiss. Any other result keeps the dialog open and shows an error from code and
                // msg.
                if (code == 0 && team != null && !team.isEmpty()) {
                    val listener = this@JoinTeamDialog.teamIdListener
                    if (listener != null) {
                        listener.onRoomJoined(team)
                    }

                    this@JoinTeamDialog.dismiss()
                } else {
                    LudoRoomManager.showTeamError(this@JoinTeamDialog.requireActivity(), code, msg)
                }
            }
        }
    }

    interface OnTeamIdListener {
        fun onRoomJoined(roomId: String)
    }

    companion object {
        const val TAG: String = "GameJoinTeamDialog"
    }
}
