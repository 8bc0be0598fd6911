/*
 * Wraps the community moment and comment endpoints as RxJava Observables, all issued through the
 * shared source client. Paged reads go through source.jsonData(). They map the info_list array
 * into models with URL-decoded content, and return a LoadResult.Page whose next cursor pairs the
 * server's page number with the last item's id. Writes and single-object reads go through
 * source.raw(). There, any response whose code is not 0 becomes a ClientNetworkError, and the data
 * object is mapped to a Boolean or a locally built model. Text is URL-encoded when sent and
 * decoded when read, so callers handle plain text.
 */
package app.community

import android.net.Uri
import app.headers.ClientInitializer
import app.json.JsonUtils
import app.json2.jsonObjectNotEmpty
import app.rx.observeFlowableOnMain
import account.AccountFacade
import com.soldavik.android.network.exception.ClientNetworkError
import io.reactivex.Observable
import net.prilenor.RequestPayload
import app.network2.HttpApi
import org.json.JSONArray
import org.json.JSONObject
import paging.LoadResult

/**
 * Moments community API wrappers.
 */
interface CommunityApi {

    /**
     * Every request is a companion member, so callers reach them through CommunityApi without an
     * instance; nothing here keeps state between calls beyond the constants and source.
     */
    companion object CommunityRequests {

        /**
         * Single client every request below goes through; raw() results are checked for code here,
         * while jsonData() results are read for their fields directly, with no code check in this
         * file.
         */
        val source: ClientInitializer = ClientInitializer

        /**
         * Endpoint paths; list, detail, today count and admin check are sent with get and a
         * parameter map, all others with post and a JSON body.
         */
        const val MOMENT_LIST_PATH = "/api/v1/community/moment/list"
        const val MOMENT_ADD_PATH = "/api/v1/community/moment/add"
        const val MOMENT_DELETE_PATH = "/api/v1/community/moment/del"
        const val MOMENT_DETAIL_PATH = "/api/v1/community/moment/detail/get"
        const val MOMENT_TOP_PATH = "/api/v1/community/moment/top"
        const val MOMENT_TOP_CANCEL_PATH = "/api/v1/community/moment/top/cancel"
        const val MOMENT_TODAY_PATH = "/api/v1/community/moment/user/today/get"
        const val RESOURCE_OPER_PATH = "/api/v1/community/resource/user/oper"
        const val RESOURCE_CANCEL_PATH = "/api/v1/community/resource/user/oper/cancel"
        const val RESOURCE_STATUS_PATH = "/api/v1/community/resource/status"
        const val COMMENT_LIST_PATH = "/api/v1/community/comment/list"
        const val COMMENT_SUBMIT_PATH = "/api/v1/community/comment/submit"
        const val ADMIN_IS_PATH = "/api/v1/community/admin/user/is"


        /**
         * Fetch the moment list, optionally only the current user's own moments.
         */
        fun fetchMoments(
            cursor: MomentPageCursor? = null,
            isMy: Boolean = false
        ): Observable<LoadResult.Page<MomentPageCursor, MomentData>> {
            // First-page defaults: page 1, 20 items, is_my as 1 or 0, and query_user_id fixed at
            // 0, unlike fetchUserMoments.
            val params = mutableMapOf<String, Any>(
                "page_size" to 20,
                "page" to 1,
                "is_my" to if (isMy) 1 else 0,
                "query_user_id" to 0
            )
            // With a cursor from a previous page, page_mid is sent only when the cursor holds a
            // non-empty id, and page always takes the cursor's number; e.g. pageNumber 2 with
            // pageMid "m40" sends page=2 and page_mid=m40 alongside page_size 20.
            cursor?.let {
                if (!it.pageMid.isNullOrEmpty()) {
                    params["page_mid"] = it.pageMid.orEmpty()
                }
                params["page"] = it.pageNumber
            }

            // The list calls apply no observeFlowableOnMain step, unlike the raw() calls further
            // down.
            return source.jsonData()
                .get(MOMENT_LIST_PATH, params)
                .map { json -> parseMoments(json) }
        }

        /**
         * Parse moments payload into a page model.
         */
        private fun parseMoments(data: JSONObject): LoadResult.Page<MomentPageCursor, MomentData> {
            // The list stays nullable because fromJsonArray may return null; a null list and an
            // empty list both end paging below.
            val listJson = data.optJSONArray("info_list")?.toString().orEmpty()
            val list = JsonUtils.fromJsonArray(listJson, MomentData::class.java)?.toList()
            // Content is sent URL-encoded by publishMoment and submitComment, so it is decoded in
            // place here; null content becomes an empty string, and "hello%20world" becomes "hello
            // world".
            list?.forEach { moment ->
                moment.content = Uri.decode(moment.content.orEmpty())
            }
            // The next cursor reuses the page number the server reports (1 if absent) and the last
            // moment's id as pageMid; an empty page leaves pageMid null, so a follow-up request
            // would carry no page_mid.
            val cursor = MomentPageCursor(
                pageNumber = data.optInt("page", 1)
            ).also {
                it.pageMid = list?.lastOrNull()?.momentId
            }
            // isEndOfData is true only when no items came back, so a short page of, say, 7 items
            // still reports more data; only an empty result ends paging.
            return LoadResult.Page(
                datas = list.orEmpty(),
                nextPageHint = cursor,
                isEndOfData = list.isNullOrEmpty()
            )
        }

        /**
         * Fetch moments for a specific user.
         */
        fun fetchUserMoments(
            cursor: MomentPageCursor? = null,
            userId: Long
        ): Observable<LoadResult.Page<MomentPageCursor, MomentData>> {
            // Same request as fetchMoments except is_my is fixed at 0 and query_user_id carries
            // the requested user.
            val params = mutableMapOf<String, Any>(
                "page_size" to 20,
                "page" to 1,
                "is_my" to 0,
                "query_user_id" to userId
            )
            // Cursor handling matches fetchMoments: page_mid only when non-empty, page always from
            // the cursor.
            cursor?.let {
                if (!it.pageMid.isNullOrEmpty()) {
                    params["page_mid"] = it.pageMid.orEmpty()
                }
                params["page"] = it.pageNumber
            }

            return source.jsonData()
                .get(MOMENT_LIST_PATH, params)
                .map { json -> parseMomentsPage(json) }
        }

        /**
         * Builds the same page shape as parseMoments, with identical decoding, cursor and
         * end-of-data rules.
         */
        private fun parseMomentsPage(data: JSONObject): LoadResult.Page<MomentPageCursor, MomentData> {
            val listJson = data.optJSONArray("info_list")?.toString().orEmpty()
            val list = JsonUtils.fromJsonArray(listJson, MomentData::class.java)?.toList()
            list?.forEach { moment ->
                moment.content = Uri.decode(moment.content.orEmpty())
            }
            val cursor = MomentPageCursor(
                pageNumber = data.optInt("page", 1)
            ).also {
                it.pageMid = list?.lastOrNull()?.momentId
            }
            return LoadResult.Page(
                datas = list.orEmpty(),
                nextPageHint = cursor,
                isEndOfData = list.isNullOrEmpty()
            )
        }

        /**
         * Fetch moment detail and extract approve/comment counts.
         */
        fun fetchMomentDetail(momentId: String): Observable<MomentData> {
            val params = mutableMapOf<String, Any>(
                "moment_id" to momentId
            )
            // raw() is used so the top-level code can be checked before the payload is read; a
            // non-zero or missing code (read as -1) emits a ClientNetworkError built from the
            // whole response.
            return source.raw()
                .get(MOMENT_DETAIL_PATH, params)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<MomentData>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    // Fallback model holding only the requested id, used when data.moment is
                    // absent or empty.
                    val data = MomentData(momentId = momentId)
                    val dataObj = json.optJSONObject("data")
                    val momentObj = dataObj?.optJSONObject("moment")
                    // jsonObjectNotEmpty skips an empty moment object; if parsing returns null,
                    // the id-only fallback is used as well.
                    val moment = if (momentObj?.jsonObjectNotEmpty() == true) {
                        JsonUtils.fromJson2(momentObj.toString(), MomentData::class.java)?.also {
                            it.content = Uri.decode(it.content.orEmpty())
                        }
                    } else {
                        null
                    }
                    return@flatMap Observable.just(
                        (moment ?: data).also {
                            // Counts come from the data object, not the moment object; when data
                            // exists but lacks approve_num or comment_num, optInt yields 0 and
                            // overwrites the parsed count, and only a missing data object keeps
                            // the existing value.
                            it.approveNum = dataObj?.optInt("approve_num") ?: it.approveNum
                            it.commentNum = dataObj?.optInt("comment_num") ?: it.commentNum
                        }
                    )
                }
                .observeFlowableOnMain()
        }

        /**
         * Fetch comments for a moment.
         */
        fun fetchComments(
            cursor: CommentPageCursor? = null,
            objId: String? = ""
        ): Observable<LoadResult.Page<CommentPageCursor, MomentCommentData>> {
            val params = mutableMapOf<String, Any>(
                "page_size" to 20,
                "page" to 1
            )
            // objid from the argument is sent only when non-empty, and a cursor's non-empty objId
            // then replaces it.
            if (!objId.isNullOrEmpty()) {
                params["objid"] = objId
            }
            cursor?.let {
                if (!it.pageCid.isNullOrEmpty()) {
                    params["page_cid"] = it.pageCid!!
                }
                if (!it.objId.isNullOrEmpty()) {
                    params["objid"] = it.objId!!
                }
                params["page"] = it.pageNumber
            }

            return source.jsonData()
                .get(COMMENT_LIST_PATH, params)
                .map { json ->
                    val listJson = json.optJSONArray("info_list")?.toString().orEmpty()
                    val list = JsonUtils.fromJsonArray(listJson, MomentCommentData::class.java)?.toList()
                    list?.forEach { comment ->
                        comment.content = Uri.decode(comment.content.orEmpty())
                    }
                    // The next cursor carries the last comment's id and objId, so later pages stay
                    // on the same object even without an objId argument; e.g. a last comment "c9"
                    // on object "m1" yields page_cid=c9 and objid=m1 next time.
                    val nextCursor = CommentPageCursor(
                        pageNumber = json.optInt("page", 1)
                    ).also {
                        it.pageCid = list?.lastOrNull()?.commentId
                        it.objId = list?.lastOrNull()?.objId
                    }
                    // Same end-of-data rule as the moment lists: only a null or empty list ends
                    // paging.
                    LoadResult.Page(
                        datas = list.orEmpty(),
                        nextPageHint = nextCursor,
                        isEndOfData = list.isNullOrEmpty()
                    )
                }
        }

        /**
         * Submit a comment and fill a local comment object with the returned id.
         */
        fun submitComment(
            momentId: String,
            content: String,
            type: String = "",
            relateId: String = "",
            relateUserId: Long = 0
        ): Observable<MomentCommentData> {
            // The body starts from RequestPayload's JSON object and adds the comment fields;
            // content is URL-encoded, so "a&b" is sent as "a%26b".
            val payload = RequestPayload().toJsonObject()
            payload.put("objid", momentId)
            payload.put("content", Uri.encode(content))
            payload.put("comment_type", type)
            payload.put("relate_id", relateId)
            payload.put("relate_user_id", relateUserId)

            val currentUser = AccountFacade.getCurrentUserInfo()
            // The returned comment is built locally from the current account before the request,
            // holding the plain text and a creation time in whole seconds, e.g. 12,345 ms becomes
            // 12.
            val comment = MomentCommentData().apply {
                objId = momentId
                this.userId = currentUser.userId
                userInfo = currentUser
                createTime = System.currentTimeMillis() / 1000L
                this.content = content
            }

            return source.raw()
                .post(COMMENT_SUBMIT_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<MomentCommentData>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    // Only the server's comment_id is copied onto the local object; if data or the
                    // id is missing, commentId becomes an empty string while the call still
                    // succeeds.
                    val dataObj = json.optJSONObject("data")
                    comment.commentId = dataObj?.optString("comment_id").orEmpty()
                    return@flatMap Observable.just(comment)
                }
                .observeFlowableOnMain()
        }

        /**
         * Most moments one user may post in a day; the server refuses more with code 11019002.
         */
        const val MOMENT_DAILY_LIMIT = 10

        /**
         * Returns the fixed constant; no request is made.
         */
        fun getMomentLimit(): Int = MOMENT_DAILY_LIMIT

        /**
         * Moment type constant.
         */
        fun getMomentType(): Int = 5

        /**
         * Submit a comment for a moment.
         */
        fun commentOnMoment(momentId: String, content: String): Observable<MomentCommentData> {
            // Sends a top-level comment: empty comment_type and relate_id, and relate_user_id 0.
            return submitComment(momentId, content)
        }

        /**
         * Like a comment (resource oper).
         */
        fun likeComment(commentId: String): Observable<Boolean> {
            // Routes through likeResource with resource_type "comment".
            return likeResource(commentId, "comment")
        }

        /**
         * Reply to a comment with relation metadata.
         */
        fun replyComment(commentId: String, content: String, relateId: String, relateUserId: Long): Observable<MomentCommentData> {
            // The comment id is passed as submitComment's momentId, so it is sent as objid and
            // also becomes the local comment's objId; replyUserId is set afterwards from
            // relateUserId.
            return submitComment(commentId, content, "reply_comment", relateId, relateUserId)
                .map { comment ->
                    comment.replyUserId = relateUserId
                    comment
                }
        }

        /**
         * Delete a moment.
         */
        fun deleteMoment(momentId: String): Observable<Boolean> {
            // The body holds only moment_id on top of the RequestPayload fields.
            val payload = RequestPayload().toJsonObject().apply {
                put("moment_id", momentId)
            }
            return source.raw()
                .post(MOMENT_DELETE_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    // Success carries no data, so the Observable emits true on code 0 and
                    // otherwise errors; it never emits false.
                    return@flatMap Observable.just(true)
                }
                .observeFlowableOnMain()
        }

        /**
         * Publish a moment with text + image list.
         */
        fun publishMoment(text: String, images: List<String>? = null): Observable<MomentData> {
            val payload = RequestPayload().toJsonObject()
            // type is 1 when images is null or empty and 3 otherwise; e.g. one image URL gives
            // type 3 and an image_list with that single entry.
            payload.put("type", if (images.isNullOrEmpty()) 1 else 3)
            payload.put("content", Uri.encode(text))
            payload.put("title", "")
            // A null image list is sent as an empty JSON array, while the local model's imageList
            // stays null.
            payload.put("image_list", JSONArray(images ?: emptyList<String>()))

            val currentUser = AccountFacade.getCurrentUserInfo()
            // The local model mirrors the request with plain text, the current user and a
            // seconds-based createTime; only momentId is filled from the response, falling back to
            // an empty string when absent.
            val data = MomentData().apply {
                this.userId = currentUser.userId
                this.userInfo = currentUser
                this.createTime = System.currentTimeMillis() / 1000L
                content = text
                this.imageList = images?.toList()
            }

            return source.raw()
                .post(MOMENT_ADD_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<MomentData>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    val dataObj = json.optJSONObject("data")
                    data.momentId = dataObj?.optString("moment_id").orEmpty()
                    return@flatMap Observable.just(data)
                }
                .observeFlowableOnMain()
        }

        /**
         * Like a moment.
         */
        fun likeMoment(momentId: String): Observable<Boolean> {
            // Routes through likeResource with resource_type "moment".
            return likeResource(momentId, "moment")
        }

        /**
         * Cancel like for a comment.
         */
        fun cancelCommentLike(commentId: String): Observable<Boolean> {
            return cancelResource(commentId, "comment")
        }

        /**
         * Cancel like for a moment.
         */
        fun cancelMomentLike(momentId: String): Observable<Boolean> {
            // Routes through cancelResource with resource_type "moment".
            return cancelResource(momentId, "moment")
        }

        /**
         * Check the resource status of a moment; statuses -1, 1 and 4 yield false.
         */
        fun fetchMomentStatus(momentId: String): Observable<Boolean> {
            val payload = RequestPayload().toJsonObject().apply {
                put("resource_id", momentId)
                put("resource_type", "moment")
            }
            return source.raw()
                .post(RESOURCE_STATUS_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    val dataObj = json.optJSONObject("data")
                    val status = dataObj?.optInt("status", -1)
                    // Any status other than -1, 1 or 4 yields true; a data object without status
                    // defaults to -1 and yields false, so status 2 gives true and 4 gives false.
                    return@flatMap Observable.just(status != -1 && status != 1 && status != 4)
                }
                .observeFlowableOnMain()
        }

        /**
         * Fetch today's moment count for current user.
         */
        fun fetchTodayCount(): Observable<Int> {
            // Sent without parameters; a missing total reads as 0.
            return source.jsonData()
                .get(MOMENT_TODAY_PATH)
                .map { json -> json.optInt("total", 0) }
                .observeFlowableOnMain()
        }

        /**
         * Pin a moment.
         */
        fun topMoment(momentId: String): Observable<Boolean> {
            // Same post, code check and true-or-error result as deleteMoment, on the top path.
            val payload = RequestPayload().toJsonObject().apply {
                put("moment_id", momentId)
            }
            return source.raw()
                .post(MOMENT_TOP_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    return@flatMap Observable.just(true)
                }
                .observeFlowableOnMain()
        }

        /**
         * Unpin a moment.
         */
        fun unpinMoment(momentId: String): Observable<Boolean> {
            // Mirrors topMoment on the top-cancel path with the same body.
            val payload = RequestPayload().toJsonObject().apply {
                put("moment_id", momentId)
            }
            return source.raw()
                .post(MOMENT_TOP_CANCEL_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    return@flatMap Observable.just(true)
                }
                .observeFlowableOnMain()
        }

        /**
         * Check whether current user is a community admin.
         */
        fun checkIsAdmin(): Observable<Boolean> {
            // optBoolean yields false when is_admin_user is absent or cannot be read as a boolean.
            return source.jsonData()
                .get(ADMIN_IS_PATH)
                .map { json -> json.optBoolean("is_admin_user") }
                .observeFlowableOnMain()
        }

        /**
         * Internal: like a resource.
         */
        private fun likeResource(resourceId: String, resourceType: String): Observable<Boolean> {
            // Shared by likeComment and likeMoment; the id goes in work_id, resource_type is
            // "comment" or "moment", and operate_type is 1.
            val payload = RequestPayload().toJsonObject().apply {
                put("work_id", resourceId)
                put("resource_type", resourceType)
                put("operate_type", 1)
            }
            return source.raw()
                .post(RESOURCE_OPER_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    return@flatMap Observable.just(true)
                }
                .observeFlowableOnMain()
        }

        /**
         * Internal: cancel like for a resource.
         */
        private fun cancelResource(resourceId: String, resourceType: String): Observable<Boolean> {
            // Builds the same body as likeResource, operate_type included; only the path differs.
            val payload = RequestPayload().toJsonObject().apply {
                put("work_id", resourceId)
                put("resource_type", resourceType)
                put("operate_type", 1)
            }
            return source.raw()
                .post(RESOURCE_CANCEL_PATH, payload)
                .flatMap { json ->
                    if (json.optInt("code", -1) != 0) {
                        return@flatMap Observable.error<Boolean>(
                            ClientNetworkError.fromJson(json)
                        )
                    }
                    return@flatMap Observable.just(true)
                }
                .observeFlowableOnMain()
        }
    }
}
