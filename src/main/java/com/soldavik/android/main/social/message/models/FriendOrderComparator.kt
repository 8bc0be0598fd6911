package com.soldavik.android.main.social.message.models

import app.chat.session.ChatSessionItem
import ui.list.item.DataModel

// 按 badgeCount 降序排列
class FriendOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val badge2 = (o2 as DataModel<*>).value as ChatSessionItem?
        val badge1 = (o1 as DataModel<*>).value as ChatSessionItem?
        return (badge2?.badgeCount?:0).compareTo(badge1?.badgeCount ?:0)
    }

}
