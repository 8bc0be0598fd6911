package app.notice

import app.headers.ClientInitializer
import app.json.JsonUtils
import app.network2.HttpApi

import com.soldavik.android.network.exception.ClientNetworkError

import io.reactivex.Observable

import net.prilenor.RequestPayload

import paging.LoadResult

object MessageCenterApi {

    const val SUMMARY_PATH: String = "/api/app/message_center/v1/user_message/summary"
    const val READ_PATH: String = "/api/app/message_center/v1/user_message/read"
    const val LIST_PATH: String = "/api/app/message_center/v1/user_message/list"

    const val COMMUNITY_BIZ = "community"

    @JvmField
    val client = ClientInitializer

    fun getMessageList(
            cursor: String?, size: Int, biz: String
    ): Observable<LoadResult.Page<String, BizNotice>> {
        val postJson = RequestPayload().toJsonObject()
        postJson.put("bid", biz)
        postJson.put("cursor", cursor ?: "")
        postJson.put("size", size)
        return client.jsonData().post(LIST_PATH, postJson).map { value ->
            val isEnd = value.optBoolean("is_end", true)
            val cursor = value.optString("next_cursor", "")
            val jsonStr = value.optJSONArray("items")?.toString() ?: ""
            val items = JsonUtils.fromJsonArray(jsonStr, BizNotice::class.java)?.toList()?: emptyList()
            return@map LoadResult.Page<String, BizNotice>(items, cursor, isEnd)
        }
    }

    fun markAsRead(biz: String): Observable<Boolean> {
        val postJson = RequestPayload().toJsonObject()
        postJson.put("bid", biz)
        return client.raw()
                .post(READ_PATH, postJson)
                .flatMap {
                    if (it.optInt("code", -1) != 0) {
                        Observable.error(ClientNetworkError.factory.fromJson(it))
                    } else {
                        Observable.just(true)
                    }
                }
    }

    fun getSummary(biz: String): Observable<NoticeSummary> {
        val postJson = RequestPayload().toJsonObject()
        postJson.put("bid", biz)
        return client.createApi(NoticeSummary::class.java).post(SUMMARY_PATH, postJson)
    }
}
