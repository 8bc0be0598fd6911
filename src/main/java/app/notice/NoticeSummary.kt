package app.notice

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class NoticeSummary(
        @SerializedName("un_read_msg_count") @Expose
        var unread: Int = 0,
) {
    val unreadCountValue get() = unread

    override fun toString(): String {
        return "BizNoticeSummary(unread=$unread)"
    }
}
