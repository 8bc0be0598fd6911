package app.friend

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 好友关系变更数据。
 *
 * @param actionUserId 触发变更的操作用户ID。
 * @param otherUserId 被操作用户ID。
 */
data class FriendlyRelationshipChangeBean(
        @SerializedName("action_user_id")
        @Expose val actionUserId: Long,
        @SerializedName("other_user_id")
        @Expose val otherUserId: Long
) {
}
