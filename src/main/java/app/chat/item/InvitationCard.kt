/*
 * Renders a chat message that carries a game invitation as a card, with one layout for invitations
 * the user sent and one for invitations they received. bind takes the ChatGameInvitation out of
 * the data model, parses its payload if needed, caches the view binding on the item view, sets the
 * avatar and then fills the shared content section through bindContent. The join button calls
 * LudoRoomManager.joinRoomByType. A non-zero result disables the button, clears mEnableJoinRoom
 * and marks the message read and expired before sending it through the current chat session.
 * inviteMessage and inviteInfo are overwritten on every bind, and the companion hands out one
 * shared instance per mode, so the click handler reads the fields set by the most recent bind.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.binding2.CardInvitationBinding
import app.ui.binding2.ChatInvitationSelfBinding
import app.ui.binding2.ImChatCardInvitationContentBinding
import chat.ChatGameInvitation
import chat.ImChatHelper
import com.soldavik.android.R
import app.gameentry.LudoRoomManager
import ui.list.item.DataModel
import app.chat.message.ChatMessageImpl
import res.ids.ViewTagIds
import app.reward.GameInvitationBean
import app.viewbinding.ViewBindings
import viewholder.BaseViewHolder

/**
 * selfMode is fixed at construction and decides both the layout and which binding class bind
 * expects.
 */
class InvitationCard(private val selfMode: Boolean) : BaseChatItem() {

    private var inviteMessage: ChatGameInvitation? = null

    private var inviteInfo: GameInvitationBean? = null

    override val isSelf: Boolean get() = selfMode

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // A value that is not a ChatMessageImpl becomes null, fails the type check below, and bind
        // returns without touching the views.
        val chatMsg =
            (if (data.value is ChatMessageImpl) data.value as ChatMessageImpl else null)?.getImpl()
        if (chatMsg !is ChatGameInvitation) return
        inviteMessage = chatMsg
        // prepare runs only when no payload has been parsed yet. If the payload is still null
        // afterwards, or is not a GameInvitationBean, bind returns and the recycled views keep
        // their old content.
        if (chatMsg.parsedPayload == null) {
            inviteMessage?.prepare()
        }
        inviteInfo = inviteMessage?.parsedPayload as? GameInvitationBean
        if (inviteInfo == null) return
        // The view binding is cached as a tag on the item view and reused.
        if (isSelf) {
            (holder.itemView.getTag(ViewTagIds.BINDING_TAG) as? ChatInvitationSelfBinding ?: ViewBindings.bind(
                holder.itemView,
                ChatInvitationSelfBinding::bind
            ).also { holder.itemView.setTag(ViewTagIds.BINDING_TAG, it) })
                .also { binding ->
                    setAvatar(
                        
                        binding.userAvatar,
                        inviteInfo?.body?.user_id?.toString() ?: ""
                    )
                    // The avatar gets an empty user id when the body or user_id is missing.
                    bindContent(binding.content)
                }
        } else {
            (holder.itemView.getTag(ViewTagIds.BINDING_TAG) as? CardInvitationBinding ?: ViewBindings.bind(
                holder.itemView,
                CardInvitationBinding::bind
            ).also { holder.itemView.setTag(ViewTagIds.BINDING_TAG, it) })
                .also { binding ->
                    setAvatar(
                        
                        binding.userAvatar, inviteInfo?.body?.user_id?.toString() ?: ""
                    )
                    bindContent(binding.content)
                }
        }
    }

    fun bindContent(binding: ImChatCardInvitationContentBinding) {
        bindModeText(
            binding.tvContentMode, binding.ivMagic,
            inviteInfo?.body?.mode,
            inviteInfo?.body?.magic ?: false
        )
        // Stale invitations hide the join button. Fresh ones show it, enabled according to the
        // payload flag.
        updateJoinState(
            binding.invitationMsg,
            binding.invitationJoin,
            inviteMessage?.isStale() ?: false
        )
        bindIcon(
            binding.ivIcon,
            inviteMessage?.getType() ?: ""
        )
        bindTitle(
            binding.tvContentTitle,
            inviteMessage?.getType() ?: ""
        )
        // A missing entry value becomes -1, which hides the entry count.
        bindEntryCount(
            binding.tvEntry, inviteInfo?.body?.entry ?: -1
        )
    }

    private fun updateJoinState(invitationMsg: TextView, invitationJoin: TextView, isStale: Boolean) {
        if (isStale) {
            invitationMsg.visibility = View.VISIBLE
            invitationJoin.visibility = View.GONE
        } else {
            // A missing flag leaves the button disabled. Because this reads mEnableJoinRoom, a
            // failed join stays disabled on later binds.
            invitationJoin.isEnabled = inviteInfo?.body?.mEnableJoinRoom ?: false
            invitationMsg.visibility = View.GONE
            invitationJoin.visibility = View.VISIBLE
            // Setting the listener on every bind replaces the one left by any earlier bind of this
            // recycled view.
            invitationJoin.setOnClickListener {
                showInviteDialog(it)
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindModeText(
        tvContentMode: TextView,
        ivMagic: ImageView,
        modeValue: String?,
        magicValue: Boolean
    ) {
        val resources = tvContentMode.context.resources
        // Any mode other than "quick", including null, shows the classic label.
        val mode = when (modeValue) {
            "quick" -> resources.getString(R.string.ludo_game_entry_quick)
            "classic" -> resources.getString(R.string.ludo_game_entry_classic)
            else -> resources.getString(R.string.ludo_game_entry_classic)
        }
        val text = resources.getString(R.string.ludo_game_invitation_mode_fmt, mode)
        if (magicValue) {
            ivMagic.visibility = View.VISIBLE
        } else {
            ivMagic.visibility = View.GONE
        }
        tvContentMode.text = text
    }

    private fun showInviteDialog(it: View) {
        val mode = inviteInfo?.getRoomType() ?: ""
        // roomId may be null and is passed on as it is.
        val roomId = inviteInfo?.getRoomIdFromBody()
        // When the view's context is not a FragmentActivity, the click does nothing.
        if (it.context is FragmentActivity) {
            LudoRoomManager.joinRoomByType(it.context as FragmentActivity, roomId, mode) { code, message, data ->
                // A non-zero result code makes the invitation no longer joinable.
                if (code != 0) {
                    // "it" is the clicked join view. Clearing the payload flag as well makes the
                    // disabled state survive the next bind.
                    it.isEnabled = false
                    inviteInfo?.body?.mEnableJoinRoom = false
                    joinGame()
                }
            }
        }
    }

    private fun bindIcon(ivIcon: ImageView, type: String) {
        // Unknown or empty types fall back to the private invitation icon.
        ivIcon.setImageResource(
            when (type) {
                "friend_invite_game" -> R.drawable.ludo_im_chat_invitation_icon_private
                "friend_invite_team" -> R.drawable.ludo_im_chat_invitation_icon_team
                else -> R.drawable.ludo_im_chat_invitation_icon_private
            }
        )
    }

    fun bindEntryCount(textView: TextView, entryCount: Int) {
        // Only a positive count is shown. For example, 5 is formatted as "5", while 0 or -1 hide
        // the view.
        if (entryCount > 0) {
            textView.visibility = View.VISIBLE
            textView.text =
                textView.context?.getString(R.string.ludo_game_invitation_entry_fmt, entryCount.toString())
        } else {
            textView.visibility = View.GONE
        }
    }

    private fun bindTitle(tvContentTitle: TextView, type: String) {
        // For unknown types, title stays 0 and the text is left unchanged, so a recycled view
        // keeps its previous title.
        val title = when (type) {
            "friend_invite_game" -> R.string.ludo_game_invitation_private
            "friend_invite_team" -> R.string.ludo_game_entry_team
            else -> 0
        }
        if (title != 0) {
            tvContentTitle.setText(title)
        }
    }

    private fun joinGame() {
        val session = ImChatHelper.getCurrentChatSession()
        // Returns before marking anything when there is no message or it has no inner msg.
        val inviteMessage = inviteMessage ?: return
        val msg = inviteMessage.msg ?: return
        msg.markRead()
        inviteMessage.markExpired()
        // With no current session, the message is still marked read and expired locally but is not
        // sent.
        session?.sendMessage(msg)
    }

    override val layoutId: Int get() =
        if (isSelf) R.layout.ludo_im_chat_card_invitation_self else R.layout.ludo_im_chat_card_invitation

    companion object {
        /**
         * bind state lives in these two shared instances, one per mode, rather than in each row.
         */
        private val selfCard: InvitationCard = InvitationCard(true)
        private val otherCard: InvitationCard = InvitationCard(false)

        fun getOtherCard(): InvitationCard = otherCard

        @JvmStatic
        fun getSelfCard(): InvitationCard = selfCard
    }
}
