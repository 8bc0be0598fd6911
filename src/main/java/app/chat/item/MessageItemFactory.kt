package app.chat.item

import app.reward.RichTextBean
import bean.VoiceCallGuide
import app.chat.message.ChatMessageBase
import app.chat.message.TextMessageSender
import ui.list.item.DataModel

/**
 * Maps chat messages to list models. Each model's priority is taken from the matching item
 * singleton, which picks the row layout; unknown or null input becomes a plain tips-row text
 * model.
 */
class MessageItemFactory {
    companion object {
        @JvmStatic
        fun createItems(items: Collection<ChatMessageBase>, isSystemNotice: Boolean = false) =
            items.map { this.createItem(it, isSystemNotice) }

        @JvmStatic
        fun createItem(message: ChatMessageBase?, isSystemNotice: Boolean = false): DataModel<*> {
            val type = message?.impl?.type
            // Null messages, null types and unmatched types all fall back to the same text model
            // rendered by UniversalTipsItem.
            if (message == null || type == null) return createText("Un support im message !")
            when (type) {
                "text" -> {
                    // With isSystemNotice set, text messages use the official-notice rows instead
                    // of text rows, whatever their sender class.
                    return if (isSystemNotice) {
                        // isHidden selects the "self" variant of each item type and its absence
                        // the "other" variant.
                        if (message.isHidden) DataModel<ChatMessageBase>().apply {
                            value = message
                            priority = OfficialNoticeItem.getSelf.priority
                        }
                        else DataModel<ChatMessageBase>().apply {
                            value = message
                            priority = OfficialNoticeItem.getOther.priority
                        }
                    } else {
                        // Outside system notices, text needs a TextMessageSender; any other
                        // subclass falls back to the unsupported text model.
                        if (message is TextMessageSender) {
                            if (message.isHidden) DataModel<ChatMessageBase>().apply {
                                value = message
                                priority = TextMessageItem.getSelf.priority
                            }
                            else DataModel<ChatMessageBase>().apply {
                                value = message
                                priority = TextMessageItem.getOther.priority
                            }
                        } else createText("Un support im message !")
                    }
                }
                "gift" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = GiftChatItem.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = GiftChatItem.getOther.priority
                    }
                }
                "emoji" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = EmojiChatItem.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = EmojiChatItem.getOther.priority
                    }
                }
                "image" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = ChatImageItem.selfFactory.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = ChatImageItem.otherFactory.priority
                    }
                }
                "audio" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = AudioMessageItem.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = AudioMessageItem.getOther.priority
                    }
                }
                "user_info" -> {
                    // These types use one layout regardless of isHidden.
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = UserInfoCardItem.getInstance.priority
                    }
                }
                "rich_text_message" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = UniversalTipsItem.getInstance.priority
                    }
                }
                "friend_invite_game", "friend_invite_team" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = InvitationCard.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = InvitationCard.getOther.priority
                    }
                }
                "voice_call" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = PhoneCallItem.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = PhoneCallItem.getOther.priority
                    }
                }
                "official_notice" -> {
                    return if (message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = OfficialNoticeItem.getSelf.priority
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = OfficialNoticeItem.getOther.priority
                    }
                }
                "voice_call_notify" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = VoiceCallNotifyItem.getInstance.priority
                    }
                }
                "system_notify" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = SystemNotifyItem.getInstance.priority
                    }
                }
            }
            return createText("Un support im message !")
        }

        @JvmStatic
        fun setMessage(dataModel: DataModel<*>, message: ChatMessageBase) {
            // Replaces the value without rebuilding the model, so its priority and therefore row
            // type stay unchanged; the new message should be of the same type.
            dataModel.setValueRaw(message)
        }

        @JvmStatic
        fun createGuide(data: VoiceCallGuide): DataModel<VoiceCallGuide> {
            return DataModel<VoiceCallGuide>().apply {
                value = data
                priority = VoiceCallGuideItem.getInstance.priority
            }
        }

        @JvmStatic
        fun createMap(message: Map<String, RichTextBean>): DataModel<Map<String, RichTextBean>> {
            // Rich text maps share the tips row with "rich_text_message" and plain text fallbacks.
            return DataModel<Map<String, RichTextBean>>().apply {
                value = message
                priority = UniversalTipsItem.getInstance.priority
            }
        }

        @JvmStatic
        fun createText(text: String): DataModel<String> {
            return DataModel<String>().apply {
                value = text
                priority = UniversalTipsItem.getInstance.priority
            }
        }
    }
}
