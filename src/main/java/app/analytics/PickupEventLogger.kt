/*
 * Builds named statistics events for pickup popups, chat tips, friend counts and IM chat
 * interactions, and hands each to StatReporter.dispatchByType. Every method creates a fresh event
 * through StatEvents, adds string or integer attributes, then dispatches it in the same call, so
 * calls share no state and may come in any order. logImInteraction also derives a user-pair key
 * and an intimacy score and calls StartupReporter.pauseTracking first. logEvent forwards an
 * arbitrary attribute map.
 */
package app.analytics

import app.approach.IntimatePopups
import app.report.StatReporter
import app.stats.StatEvents
import app.report3.StartupReporter

object PickupEventLogger {
    //搭讪二级弹窗展示
    fun logFemalePickupSecondPopupShow(level: Int) {
        // Shares its event name with logFemalePickupNewPopupShow; only the pop_type value
        // pickup_intimate tells the two apart.
        val event = StatEvents.createEvent("female_pickup_second_popup_show")
        event.putString("pop_type","pickup_intimate")
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }
    //搭讪二级弹窗发送
    fun logFemalePickupSecondPopupSend(sendType: String,level:Int){
        // Same pairing as the show event: pop_type is pickup_intimate here and pickup_new in
        // logFemalePickupNewPopupSend.
        val event = StatEvents.createEvent("female_pickup_second_popup_send")
        event.putString("pop_type","pickup_intimate")
        event.putString("send_type",sendType)
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }

    //聊天页面顶部贴士展示
    fun logChatTipsTopPopupShow(){
        val event = StatEvents.createEvent("chat_tips_top_popup_show")
        StatReporter.dispatchByType(event)
    }
    //点击聊天页面顶部贴士
    fun logChatTipsTopPopupClick(){
        val event = StatEvents.createEvent("chat_tips_top_popup_click")
        StatReporter.dispatchByType(event)
    }

    fun logPickupPopupClick(clickId:String){
        val event = StatEvents.createEvent("pickup_popup_click")
        event.putString("clickid",clickId)
        StatReporter.dispatchByType(event)
    }
    fun logPickupPopupShow(){
        val event = StatEvents.createEvent("pickup_popup_show")
        StatReporter.dispatchByType(event)
    }

    fun logIntimatePickupPopupClick(clickId:String,level:Int){
        val event = StatEvents.createEvent("intimate_pickup_popup_click")
        event.putString("clickid",clickId)
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }
    fun logIntimatePickupPopupShow(level:Int,hideCall:Boolean){
        val event = StatEvents.createEvent("intimate_pickup_popup_show")
        // The flag is inverted: hideCall true records 0 and false records 1.
        event.putIntValue("call_button_is_show",if(hideCall) 0 else  1)
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }

    fun logIntimatePickupBubbleShow(level: Int,hideCall: Boolean){
        val event = StatEvents.createEvent("intimate_pickup_bubb_show")
        // Same inversion as the popup show event, so hideCall true records 0.
        event.putIntValue("call_button_is_show",if(hideCall) 0 else 1)
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }
    fun logIntimatePickupBubbleClick(clickId: String,level: Int){
        val event = StatEvents.createEvent("intimate_pickup_bubb_click")
        event.putString("clickid",clickId)
        event.putIntValue("intimate_score",level)
        StatReporter.dispatchByType(event)
    }

    fun logFriendAmountResult(count:Int) {
        val event = StatEvents.createEvent("friend_amount_result")
        event.putIntValue("friend_amount",count)
        StatReporter.dispatchByType(event)
    }

    fun logFemalePickupNewPopupShow(){
        val event = StatEvents.createEvent("female_pickup_second_popup_show")
        event.putString("pop_type","pickup_new")
        StatReporter.dispatchByType(event)
    }

    fun logFemalePickupNewPopupSend(sendType: String){
        val event = StatEvents.createEvent("female_pickup_second_popup_send")
        event.putString("pop_type","pickup_new")
        event.putString("send_type",sendType)
        StatReporter.dispatchByType(event)
    }

    fun logFemalePickupFirstPopupShow(){
        val event = StatEvents.createEvent("female_pickup_first_popup_show")
        StatReporter.dispatchByType(event)
    }
    fun logFemalePickupFirstPopupClick(clickId:String){
        val event = StatEvents.createEvent("female_pickup_first_popup_click")
        event.putString("clickid",clickId)
        StatReporter.dispatchByType(event)
    }

    fun logReplayEarnMoneyTipsShow(from:String){
        val event = StatEvents.createEvent("replay_earn_money_tips_show")
        event.putString("from",from)
        StatReporter.dispatchByType(event)
    }

    fun logImChatPageShow(from: String) {
        // The event is created with its name passed twice; putString returns the event, which
        // apply then dispatches.
        StatEvents.createEventWithAttribute("im_chat_page_show", "im_chat_page_show")
            .putString("from", from).apply {
                StatReporter.dispatchByType(this)
            }
    }

    /**
     * Records one IM chat interaction with a user-pair key, a friendship flag, an optional content
     * type and voice length, the recipient's intimacy score and whether a strategy message was
     * replied to.
     */
    fun logImInteraction(
        toUid: String?,
        fromUid: String?,
        from: String = "other",
        isFriends: Boolean,
        textId: String? = null,
        contentType: String? = null,
        voiceDuration: Long = 0L,
    ) {
        // sorted so the same pair of users always yields the same key
        val uids = listOf(toUid ?: "", fromUid ?: "").sorted().joinToString("-")

        // uid_concat holds the sorted pair: toUid 20 and fromUid 13 give 13-20, and a null uid
        // becomes empty, so toUid null with fromUid 7 gives -7; the sort compares strings, so 9
        // and 10 give 10-9.
        StatEvents.createEvent("im_interaction")
            .putString("uid_concat", uids)
            .putString("from", from)
            .putIntValue("is_friend", if (isFriends) 1 else 0)
            .apply {
                // content_type is left out rather than sent empty when contentType is null or
                // empty.
                if (!contentType.isNullOrEmpty()) {
                    putString("content_type", contentType)
                }

                // Only positive durations are recorded, divided by 1000 with integer division, so
                // 2500 records 2 and 999 records 0.
                if (voiceDuration > 0) {
                    putLongValue("voice_duration", voiceDuration / 1000)
                }

                // A null or non-numeric toUid is looked up as 0.
                val intimacyValue = IntimatePopups.getIntimacy(toUid?.toLongOrNull() ?: 0L)
                putIntValue("intimate_score", intimacyValue)

                // Unlike content_type, both strategy fields are always sent: a null or empty
                // textId records is_reply_strategymsg 0 with an empty strategymsg_id.
                if (!textId.isNullOrEmpty()) {
                    putIntValue("is_reply_strategymsg", 1)
                        .putString("strategymsg_id", textId)
                } else {
                    putIntValue("is_reply_strategymsg", 0)
                        .putString("strategymsg_id", "")
                }

                // Only this method calls StartupReporter.pauseTracking, and it does so just before
                // the dispatch.
                StartupReporter.pauseTracking()
                StatReporter.dispatchByType(this)
            }
    }

    /**
     * A null map sends the event with no extra attributes; otherwise each entry becomes one string
     * attribute.
     */
    fun logEvent(eventId:String,map: Map<String,String>?=null){
        val event = StatEvents.createEvent(eventId)
        if (map != null) {
            for ((key,value) in map){
                event.putString(key, value)
            }
        }
        StatReporter.dispatchByType(event)
    }
}
