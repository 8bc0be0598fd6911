/*
 * Persists chat-related flags, counters and prices in the MMKV store from GameStorage.getStore(),
 * which is fetched again through getPrefs() on every call. Per-peer flags and levels append "_"
 * and the uid to a base key. The voice guide count also folds in today's date, so it restarts each
 * day. The top-three map lives in one JSON string that is read, extended and rewritten whole.
 * Getters return fixed defaults for keys that were never written.
 */
package app.time

import app.json2.copyMapInto
import app.storage2.GameStorage
import com.tencent.mmkv.MMKV
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 私信相关的本地持久化
 */
object ImPrefs {

    /**
     * These strings are the stored key names; renaming one leaves values already saved under the
     * old name unread.
     */
    private const val showImProfitDialogTips = "SP_SHOW_IM_PROFIT_DIALOG_TIPS"
    private const val imIntimacyLevel = "KEY_IM_INTIMACY_LEVEL"
    private const val showProfitDialogTips = "SP_SHOW_PROFIT_DIALOG_TIPS"
    private const val firstSendTo = "SP_FIRST_SEND_TO"
    private const val hasShowVoiceCallTips = "HAS_SHOW_VOICE_CALL_TIPS"
    private const val expectProfit = "SP_EXPECT_PROFIT"

    private const val replyGuide = "SP_REPLY_GUIDE"

    private const val imVoiceGuideShowTime = "KEY_IM_VOICE_GUIDE_SHOW_TIME"

    private const val enableNoviceSignTask = "KEY_IM_ENABLE_NOVICE_SIGN_TASK"
    private const val lastShowNoviceSignTaskTime = "KEY_IM_LAST_SHOW_NOVICE_SIGN_TASK_TIME"

    // 前三条期望收益的消息
    private const val topThreeExpectProfitJson =
        "SP_TOP_3_EXPECT_PROFIT_MESSAGE_JSON"

    private const val imMessagePrice = "KEY_IM_MESSAGE_PRICE"

    fun getPrefs(): MMKV {
        return GameStorage.getStore()
    }

    fun getImIntimacyLevel(uid: String): Int {
        // -1 is returned when no level was saved for this uid.
        return getPrefs().getInt("${imIntimacyLevel}_$uid", -1) // -1未知
    }

    fun setImIntimacyLevel(uid: String, level: Int) {
        getPrefs().putInt("${imIntimacyLevel}_$uid", level)
    }

    fun isShowProfitDialogTips(): Boolean {
        return getPrefs().getBoolean(showProfitDialogTips, false)
    }

    fun setShowProfitDialogTips(show: Boolean) {
        getPrefs().putBoolean(showProfitDialogTips, show)
    }

    fun isShowImProfitDialogTips(uid: String): Boolean {
        return getPrefs().getBoolean("${showImProfitDialogTips}_$uid", false)
    }

    fun setShowImProfitDialogTips(uid: String, show: Boolean) {
        getPrefs().putBoolean("${showImProfitDialogTips}_$uid", show)
    }

    fun setReplyGuide(hasFinish: Boolean) {
        getPrefs().putBoolean(replyGuide, hasFinish)
    }

    fun isReplyGuide(): Boolean {
        return getPrefs().getBoolean(replyGuide, false)
    }

    fun getExpectProfit(): Float {
        val prefs = getPrefs()
        // 0.5f is returned until setExpectProfit has stored a value.
        return prefs.getFloat(expectProfit, 0.5f)
    }

    fun setExpectProfit(profit: Float) {
        val prefs = getPrefs()
        prefs.putFloat(expectProfit, profit)
    }

    fun setFirstSendTo(targetUid: String, send: Boolean) {
        getPrefs().putBoolean("${firstSendTo}_$targetUid", send)
    }

    fun setHasShowVoiceCallTips(targetUid: String?, send: Boolean) {
        // A null uid returns before writing, so no key ending in _null is created.
        if (targetUid == null) return
        getPrefs().putBoolean("${hasShowVoiceCallTips}_$targetUid", send)
    }

    fun addTopThreeExpectProfit(chatId: String, msgId: String?) {
        if (msgId == null) return
        val map = getTopThreeExpectProfit().toMutableMap()
        // At most three chats are kept, and the first msgId stored for a chat is never replaced: a
        // fourth chat, or a chat already present, returns without writing.
        if (map.size >= 3 || map.contains(chatId)) return
        map[chatId] = msgId
        // The whole map, not just the new entry, is written back as one JSON string.
        val jsonObj = JSONObject().also { it.copyMapInto(map) }
        getPrefs().putString(topThreeExpectProfitJson, jsonObj.toString())
    }

    fun getTopThreeExpectProfit(): Map<String, String> {
        val value = getPrefs().getString(topThreeExpectProfitJson, "") ?: ""
        val set = mutableMapOf<String, String>()
        // A missing or empty value gives an empty map. Text that is not a JSON object makes the
        // constructor throw; that exception is swallowed, so the map also stays empty.
        if (value.isNullOrEmpty()) {
            return set
        }

        try {
            val json = JSONObject(value)
            val keys: Iterator<String> = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value: String = json.optString(key)
                set[key] = value
            }
        } catch (ignore: Exception) {
        }

        return set
    }

    // 私信的聊天文本信息价格
    fun setMessagePrice(price: Int) {
        getPrefs().putInt(imMessagePrice, price)
    }

    fun getMessagePrice(): Int {
        return getPrefs().getInt(imMessagePrice, 50)
    }

    fun setLastShowNoviceSignTaskTime(timeStamp: Long) {
        getPrefs().putLong(lastShowNoviceSignTaskTime, timeStamp)
    }

    fun getLastShowNoviceSignTaskTime(): Long {
        return getPrefs().getLong(lastShowNoviceSignTaskTime, 0L)
    }

    fun setEnableNoviceSignTask(enable: Boolean) {
        getPrefs().putBoolean(enableNoviceSignTask, enable)
    }

    fun isEnableNoviceSignTask(): Boolean {
        return getPrefs().getBoolean(enableNoviceSignTask, false)
    }

    fun getVoiceGuideShowCount(targetUid: String): Int {
        // The key joins the base key, today's yyyy-MM-dd text and the uid with no separator, so on
        // a new day a fresh key is read and the count starts at 0.
        val key = imVoiceGuideShowTime + getTodayDateString() + targetUid
        return getPrefs().getInt(key, 0)
    }

    fun incrementVoiceGuideShowCount(targetUid: String) {
        // Reads the current count and writes it back plus one, so the first call of a day stores
        // 1.
        val count = getVoiceGuideShowCount(targetUid)
        val key = imVoiceGuideShowTime + getTodayDateString() + targetUid
        getPrefs().putInt(key, count + 1)
    }

    fun getTodayDateString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(Date())
    }

}
