package app.notice

import android.net.Uri

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

data class CommunityMsgObject(
        @SerializedName("object_id")
        @Expose
        var objectId: String? = null,

        @SerializedName("object_type")
        @Expose
        var objectType: String? = null,

        @SerializedName("comment_id")
        @Expose
        var commentId: String? = null,

        @SerializedName("comment_content")
        @Expose
        var commentContent: String? = null,

        @SerializedName("reply_content")
        @Expose
        var replyContent: String? = null,

        @SerializedName("reply_id")
        @Expose
        var replyId: String? = null,

        @SerializedName("object_relation")
        @Expose
        var objectRelation: JSONObject? = null
) {

    val isComment
        get() = objectType == "comment"

    // A comment carries the id of its moment in the relation object
    val momentId
        get() = when (objectType) {
            "moment" -> objectId
            "comment" -> objectRelation?.optString("moment_id")
            else -> ""
        }

    val decodedReplyContent: String
        get() = if (replyContent.isNullOrEmpty())
            ""
        else
            Uri.decode(replyContent)

    // Falls back to the moment's image when the object has none of its own
    val firstImage
        get() = run {
            val cImage = objectRelation?.optString("first_image") ?: ""
            if (cImage.isEmpty()) {
                objectRelation?.optString("moment_first_image") ?: ""
            } else {
                cImage
            }
        }

    val decodedCommentContent
        get() = if (commentContent.isNullOrEmpty())
            ""
        else
            Uri.decode(commentContent) ?: ""

    val commentUserId
        get() = if (isComment)
            objectRelation?.optLong("comment_user_id") ?: 0
        else
            0L

    val commentText: String
        get() = if (isComment)
            Uri.decode(objectRelation?.optString("comment_content") ?: "")
        else
            ""

    override fun toString(): String {
        return "CommunityMsgMomentObject(objectId=$objectId, objectType=$objectType, commentId=$commentId, " +
                "commentContent=$commentContent, replyContent=$replyContent, replyId=$replyId, " +
                "objectRelation=$objectRelation)"
    }
}
