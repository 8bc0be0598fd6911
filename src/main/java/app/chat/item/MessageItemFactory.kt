/*
 * Wraps chat messages and a few non-message payloads in list `DataModel`s, tagging each with the
 * priority of a chosen chat item instance. `createItem` reads the message kind from
 * `getImpl().getType()`. For most kinds it picks the self or other variant of an item from
 * `isHidden`. Unknown kinds and unreadable messages fall back to a plain text tip built by
 * `createText`. `createItems` applies the same mapping across a collection. `setMessage` swaps the
 * value held by an existing model. `createGuide`, `createMap` and `createText` build models for
 * guide, rich-text map and string data.
 */
package app.chat.item

import app.reward.RichTextBean
import app.reward.VoiceCallGuide
import app.chat.message.ChatMessageBase
import app.chat.message.TextMessageSender
import ui.list.item.DataModel

class MessageItemFactory {
    companion object {
        @JvmStatic
        fun createItems(items: Collection<ChatMessageBase>, isSystemNotice: Boolean = false) =
            items.map { this.createItem(it, isSystemNotice) }

        @JvmStatic
        fun createItem(message: ChatMessageBase?, isSystemNotice: Boolean = false): DataModel<*> {
            // Null if the message, its impl or its type is null, so the single check below covers
            // all three cases.
            val type = message?.getImpl()?.getType()
            if (message == null || type == null) return createText("Un support im message !")
            when (type) {
                "text" -> {
                    // With `isSystemNotice` set, any text message is shown with the official
                    // notice items, whatever its concrete class.
                    return if (isSystemNotice) {
                        // A received message (isHidden, as the store's direction gives it) takes
                        // the "other" variant of each item type, a sent one the "self" variant.
                        if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                            value = message
                            priority = OfficialNoticeItem.getSelf().getPriority()
                        }
                        else DataModel<ChatMessageBase>().apply {
                            value = message
                            priority = OfficialNoticeItem.getOther().getPriority()
                        }
                    } else {
                        // Outside system notices, only `TextMessageSender` text messages get a
                        // text bubble; other text implementations drop to the fallback tip.
                        if (message is TextMessageSender) {
                            if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                                value = message
                                priority = TextMessageItem.getSelf().getPriority()
                            }
                            else DataModel<ChatMessageBase>().apply {
                                value = message
                                priority = TextMessageItem.getOther().getPriority()
                            }
                        } else createText("Un support im message !")
                    }
                }
                "gift" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = GiftChatItem.SELF.getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = GiftChatItem.OTHER.getPriority()
                    }
                }
                "emoji" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = EmojiChatItem.SELF.getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = EmojiChatItem.OTHER.getPriority()
                    }
                }
                "image" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = ChatImageItem.selfItem.getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = ChatImageItem.otherItem.getPriority()
                    }
                }
                "audio" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = AudioMessageItem.getSelf().getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = AudioMessageItem.getOther().getPriority()
                    }
                }
                "user_info" -> {
                    // This kind, like `rich_text_message`, `voice_call_notify` and
                    // `system_notify`, has a single variant, so `isHidden` is ignored.
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = UserInfoCardItem.getDefault().getPriority()
                    }
                }
                "rich_text_message" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = UniversalTipsItem.getDefault().getPriority()
                    }
                }
                "friend_invite_game", "friend_invite_team" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = InvitationCard.getSelfCard().getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = InvitationCard.getOtherCard().getPriority()
                    }
                }
                "voice_call" -> {
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = PhoneCallItem.getSelf().getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = PhoneCallItem.getOther().getPriority()
                    }
                }
                "official_notice" -> {
                    // Maps exactly as a text message does when `isSystemNotice` is true.
                    return if (!message.isHidden) DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = OfficialNoticeItem.getSelf().getPriority()
                    }
                    else DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = OfficialNoticeItem.getOther().getPriority()
                    }
                }
                "voice_call_notify" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = VoiceCallNotifyItem.getOther().getPriority()
                    }
                }
                "system_notify" -> {
                    return DataModel<ChatMessageBase>().apply {
                        value = message
                        priority = SystemNotifyItem.getDefault().getPriority()
                    }
                }
            }
            // Reached by any type string not listed above. For example, a type of "video" returns
            // a `DataModel<String>` holding the fallback text, not the message.
            return createText("Un support im message !")
        }

        @JvmStatic
        fun setMessage(dataModel: DataModel<*>, message: ChatMessageBase) {
            // The star-projected model cannot be assigned to, so it is cast to `DataModel<Any?>`.
            // Generics are erased, so nothing checks that the model held a message before.
            @Suppress("UNCHECKED_CAST")
            (dataModel as DataModel<Any?>).setValueRaw(message)
        }

        @JvmStatic
        fun createGuide(data: VoiceCallGuide): DataModel<VoiceCallGuide> {
            return DataModel<VoiceCallGuide>().apply {
                value = data
                priority = VoiceCallGuideItem.getInstance.getPriority()
            }
        }

        @JvmStatic
        fun createMap(message: Map<String, RichTextBean>): DataModel<Map<String, RichTextBean>> {
            return DataModel<Map<String, RichTextBean>>().apply {
                value = message
                priority = UniversalTipsItem.getDefault().getPriority()
            }
        }

        @JvmStatic
        fun createText(text: String): DataModel<String> {
            return DataModel<String>().apply {
                value = text
                priority = UniversalTipsItem.getDefault().getPriority()
            }
        }
    }
}
