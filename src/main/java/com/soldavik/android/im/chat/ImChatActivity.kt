package com.soldavik.android.im.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import album.AlbumItem
import app.chat.GiftCallback
import app.chat.GiftDialog
import app.chat.SayHiManager
import app.chat2.ChatManager
import app.hub.AlbumPicker
import app.chat.item.MessageItemFactory
import app.chat.message.ChatMessageBase
import app.quickreply.QuickReplyModule
import app.ui.binding2.ImChatActivityBinding
import app.welvotia.CallMenuAdapter
import app.audio.VoiceRecorder
import app.online.UserInfoRepository
import chat.CallLauncher
import chat.ChatSession
import chat.MessageGrouper
import chat.MessageListener
import com.soldavik.android.R
import com.soldavik.android.im.chat.keyboard.InputPanelLayout
import com.soldavik.android.im.chat.keyboard.KeyboardHelper
import im.chat.ImChatViewModel
import ui.toast.ToastUtil

/**
 * One-to-one chat with a user, titled with the user's name (an official account with the official
 * title): the history (local store first, then what arrives), the input panel that sends texts,
 * voice messages and gifts, and the emoji / image panels above the keyboard (the image panel sends
 * the picked images). Opening it marks the conversation read.
 */
class ImChatActivity : AppCompatActivity(), MessageListener {

    var binding: ImChatActivityBinding? = null
        private set

    /** The user chatted with. */
    var targetUid: String = ""
        private set

    /** The conversation this screen shows; null before onCreate and after onDestroy. */
    var chatService: ChatSession? = null
        private set

    val keyboardHelper = KeyboardHelper()

    private val adapter = CallMenuAdapter()
    private val quickReplies = QuickReplyModule()
    private val grouper = MessageGrouper(false)
    val viewModel: ImChatViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetUid = intent.getStringExtra(KEY_TARGET_UID).orEmpty()
        if (!isValidUid(targetUid)) {
            finish()
            return
        }
        val b = ImChatActivityBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)
        if (ChatManager.instance.hasSession(targetUid)) b.navigationTitle.setTitle(R.string.lago_message_official_title)
        UserInfoRepository.userCache.loadUserById(targetUid) { user -> user?.nickname?.let { b.navigationTitle.setTitle(it) } }
        b.navigationTitle.setOnBackClick { finish() }
        b.imRecycleView.adapter = adapter
        b.imRecycleView.layoutManager = LinearLayoutManager(this)
        b.recycleViewQuickReply.adapter = quickReplies
        b.recycleViewQuickReply.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        keyboardHelper.attachActivity(this)
            .setEditText(b.inputLayout.editText)
            .setRecyclerView(b.imRecycleView)
            .setPanelLayout(b.panelLayout)
            .setGuideline(b.guideline)
            .addPanel(b.emojiPanel)
            .addPanel(b.imagePanel)
        b.imagePanel.setSendListener { images -> sendImages(images) }
        // An emoji tapped in the emoji panel goes into the input at the cursor; its delete key (null) deletes back one.
        b.emojiPanel.itemClickListener = { emoji ->
            b.inputLayout.editText?.let { input ->
                if (emoji == null) input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                else input.text.replace(input.selectionStart.coerceAtLeast(0), input.selectionEnd.coerceAtLeast(0), emoji.name.orEmpty())
            }
        }
        b.inputLayout.mActionListener = InputActions()
        intent.getStringExtra(KEY_AUTO_TEXT)?.takeIf { it.isNotEmpty() }?.let { b.inputLayout.editText?.setText(it) }
        connect()
    }

    private fun connect() {
        val self = intent.getStringExtra(KEY_SELF_UID).orEmpty()
        val session = ChatSession(targetUid, self)
        chatService = session
        session.connect(this, null, Consumer { onMessage(it) })
        session.say().subscribe({ list -> showHistory(list) }, { error -> ToastUtil.showToast(this, error.message) })
    }

    private fun showHistory(messages: List<ChatMessageBase>) {
        if (isFinishing) return
        grouper.reset()
        val items = grouper.buildItems(grouper.groupMessages(messages.sortedBy { it.sortTime }))
        adapter.dataSource.setItems(items)
        scrollToEnd()
    }

    /** A new or changed message of this conversation: updated in place, or added by time. */
    override fun onMessage(message: ChatMessageBase?) {
        message ?: return
        val dataSource = adapter.dataSource
        val index = dataSource.items.indexOfFirst { it.getValue() == message }
        if (index >= 0) {
            MessageItemFactory.setMessage(dataSource.items[index], message)
            adapter.notifyItemChanged(index)
            return
        }
        dataSource.add(MessageItemFactory.createItem(message))
        scrollToEnd()
    }

    /** A quick reply tapped: sent as a text. */
    override fun onError(message: String?) {
        sendText(message)
    }

    /** Sends a text; an empty one is refused. Returns whether a message went out. */
    fun sendText(text: String?): Boolean {
        if (text.isNullOrBlank()) {
            ToastUtil.showToast(this, getString(R.string.lago_im_chat_empty_message))
            return false
        }
        val message = chatService?.createTextMessage(text) ?: return false
        send(message)
        binding?.inputLayout?.clearInput()
        return true
    }

    /** Shows a message and sends it through the session; a failed send is handled by SayHiManager.showSendError. */
    private fun send(message: ChatMessageBase) {
        onMessage(message)
        chatService?.sendMessage(message) { sent, msg, error ->
            if (!sent) {
                SayHiManager.showSendError(this, error)
            }
            onMessage(msg)
        }
    }

    /** The image panel's send: each picked image goes out as an image message (uploaded first), and the panel closes. */
    private fun sendImages(images: List<AlbumItem>) {
        images.forEach { image -> chatService?.createImageMessage(image)?.let { send(it) } }
        keyboardHelper.resetPanel()
    }

    /** The full-page picker's answer ("All photos") goes to AlbumPicker, which hands it to the image panel. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AlbumPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    /** Hides the quick-reply row. */
    fun playHideAnimation() {
        val row = binding?.recycleViewQuickReply ?: return
        row.animate().alpha(0f).setDuration(200).withEndAction { row.visibility = View.GONE }.start()
    }

    /** The gift panel; the chosen gift goes to the other user as a gift message. */
    fun showGiftDialog() {
        GiftDialog(this, GiftCallback { gift -> gift?.let { chatService?.createGiftMessage(it) }?.let { send(it) } }).show()
    }

    private fun scrollToEnd() {
        val count = adapter.itemCount
        if (count > 0) binding?.imRecycleView?.scrollToPosition(count - 1)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (keyboardHelper.consumeBackPressed()) return
        super.onBackPressed()
    }

    override fun onDestroy() {
        chatService?.disconnect()
        chatService = null
        binding?.inputLayout?.releaseRecorder()
        super.onDestroy()
    }

    private inner class InputActions : InputPanelLayout.ActionListener {
        // The image button: opens the image panel, and leaves voice mode when it is on.
        override fun shouldExitVoiceMode(): Boolean {
            PanelImageListener(this@ImChatActivity).invoke(true)
            return binding?.inputLayout?.isVoiceMode() == true
        }
        override fun onSendText(text: String?) {
            sendText(text)
        }
        override fun onKeyboardSwitch() = keyboardHelper.switchPanelByKey("panel_emoji")
        // The call button dials through CallLauncher (price and balance check, permission, the call screen).
        override fun onCall() = CallLauncher.startVoiceCall(this@ImChatActivity, targetUid, "im")
        // A held voice button records through VoiceRecorder; released, the recording goes out as an audio message.
        override fun onRecordFinished(isCancel: Boolean) {
            if (isCancel) {
                VoiceRecorder.deleteRecordFile()
                return
            }
            val audio = VoiceRecorder.finishRecording() ?: return
            chatService?.createAudioMessage(audio)?.let { send(it) }
        }
        override fun onVoiceModeChanged(switchToVoiceMode: Boolean) {
            if (switchToVoiceMode) keyboardHelper.hideCurrentPanel()
        }
        override fun onRecordStarted() = VoiceRecorder.startRecording()
        override fun onMoreClick() = showGiftDialog()
    }

    /** Builds and starts chat screens. */
    object Launcher {
        /** Opens the chat with targetUid (ignored when the id is empty, 0 or -1) and returns its intent. */
        fun openChat(
            context: Context,
            targetUid: String,
            selfUid: String = "",
            extras: Bundle? = null,
            source: String = "",
            scene: String = "",
            from: String = "",
        ): Intent? {
            val intent = buildIntent(context, targetUid, selfUid, extras, source.ifEmpty { scene.ifEmpty { from } }) ?: return null
            context.startActivity(intent)
            return intent
        }

        /** Opens the chat from a session row; the same as openChat. */
        fun buildChatIntent(context: Context, targetUid: String, selfUid: String = "", source: String = ""): Intent? =
            openChat(context, targetUid, selfUid, source = source)

        /** Extras that prefill the input with text. */
        fun buildAutoTextExtras(text: String?): Bundle = Bundle().apply { putString(KEY_AUTO_TEXT, text) }

        fun buildIntent(context: Context, targetUid: String, selfUid: String, extras: Bundle?, source: String): Intent? {
            if (!isValidUid(targetUid)) return null
            val intent = Intent(context, ImChatActivity::class.java)
            extras?.let { intent.putExtras(it) }
            intent.putExtra(KEY_TARGET_UID, targetUid)
            intent.putExtra(KEY_SELF_UID, selfUid)
            intent.putExtra(KEY_SOURCE, source)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    companion object {
        const val KEY_TARGET_UID = "target_uid"
        const val KEY_SELF_UID = "self_uid"
        const val KEY_SOURCE = "source"
        const val KEY_AUTO_TEXT = "auto_text"

        @JvmField
        val LAUNCHER = Launcher

        @JvmStatic
        fun openChat(
            context: Context,
            targetUid: String,
            extras: Bundle? = null,
            source: String = "",
            from: String = "",
        ): Intent? = Launcher.openChat(context, targetUid, extras = extras, source = source, from = from)

        /** Extras that open the chat with a greeting ready to send. */
        @JvmStatic
        fun createGreetingExtras(text: String?): Bundle = Launcher.buildAutoTextExtras(text)

        private fun isValidUid(uid: String) = uid.isNotEmpty() && uid != "0" && uid != "-1"
    }
}
