/*
 * Lets the user type a room id and join that game room. The confirm button is enabled only while
 * the input has text. Pressing it hides the keyboard and sends the trimmed id to
 * LudoRoomManager.joinRoom behind a cancellable loading indicator. The result either goes to
 * joinListener and closes the dialog, or shows the room error and keeps the dialog open. Every
 * dismiss path hides the keyboard first.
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
import app.ui.binding2.JoinRoomDialogBinding
import app.ui.feedback.LoadingIndicator
import dialog2.LegacyDialog

/**
 * 加入房间弹窗
 * 允许用户输入房间号加入游戏房间
 */
class GameJoinRoomDialogFragment : LegacyDialog() {

    companion object {
        /** Fragment标签 */
        const val TAG = "GameJoinRoomDialogFragment"
    }

    /** 根视图绑定 */
    private var binding: JoinRoomDialogBinding? = null
    /** 加入房间结果回调 */
    var joinListener: OnRoomJoinedListener? = null

    override fun getLayoutId() = com.soldavik.android.R.layout.ludo_game_dialog_join_room

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener on detach means the dialog keeps no reference to its caller once
        // it has left the activity.
        this.joinListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        hideKeyboard()
        super.onDismiss(dialog)
    }

    override fun dismiss() {
        hideKeyboard()
        super.dismiss()
    }

    override fun dismissAllowingStateLoss() {
        hideKeyboard()
        super.dismissAllowingStateLoss()
    }

    /**
     * 隐藏输入法键盘
     */
    private fun hideKeyboard() {
        // Does nothing before the view is created, so any of the dismiss overrides can call it
        // safely.
        binding?.inputText?.let { WindowHelper.hideKeyboardFor(it) }
    }

    override fun createContentView(container: ViewGroup): View {
        // The binding is stored before bindViews runs because bindViews reads the field, not its
        // argument; with attachToParent true the layout is already added to container.
        val binding = JoinRoomDialogBinding.inflate(LayoutInflater.from(context), container, true)
        this.binding = binding
        bindViews(binding.root)
        return binding.root
    }

    override fun bindViews(contentView: View) {
        binding?.confirmButton?.setOnClickListener {
            // 关闭输入法后执行加入房间
            hideKeyboard()
            joinRoom()
        }
        binding?.inputText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 输入框有内容后才能点击加入
                binding?.confirmButton?.isEnabled = !s.isNullOrEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // 首次打开时加入按钮为禁用状态
        binding?.confirmButton?.isEnabled = false
        // 设置底部边距
        setBottomPadding(DensityUtils.dpToPx(90f))
    }

    /**
     * 发起加入房间请求
     */
    private fun joinRoom() {
        val roomId = binding?.inputText?.text?.toString()?.trim()
        // Whitespace-only input enables the button but trims to empty here, so for "  " no request
        // is sent and nothing happens.
        if (roomId.isNullOrEmpty()) return

        // 显示加载动画
        LoadingIndicator.showLoadingCancellable(requireActivity())
        LudoRoomManager.joinRoom(requireActivity(), roomId) { errorCode, joinedRoomId, errorMsg ->
            if (!isAdded) return@joinRoom
            // 隐藏加载动画
            LoadingIndicator.dismissLoading(requireActivity())
            // Success needs both a zero code and a non-empty room id; a zero code with an empty id
            // goes to the error branch.
            if (errorCode == 0 && !joinedRoomId.isNullOrEmpty()) {
                joinListener?.onRoomJoined(joinedRoomId)
                dismiss()
            } else {
                LudoRoomManager.showRoomError(requireActivity(), errorCode, errorMsg)
            }
        }
    }

    /**
     * 加入房间后的回调接口
     */
    interface OnRoomJoinedListener {
        /**
         * 房间加入成功
         * @param roomId 房间id
         */
        fun onRoomJoined(roomId: String)
    }
}
