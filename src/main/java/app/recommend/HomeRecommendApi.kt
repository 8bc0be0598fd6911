package app.recommend

import app.explore.ExplorePageResult
import app.headers.ClientInitializer
import app.rx.RxExtensions
import net.prilenor.RequestPayload

/** The home tab's recommended-user list, one page per call from the offset the last page gave. */
object HomeRecommendApi {
    const val HOME_LIST_PATH = "/api/app/recommend/v1/home/list"

    /** Calls back on the main thread with the page, or null when the request fails. */
    fun fetchHomeList(offset: String, callback: (ExplorePageResult?) -> Unit) {
        val request = RequestPayload().toJsonObject()
        request.put("offset", offset)
        RxExtensions.applySchedulers(
            ClientInitializer.createApi(ExplorePageResult::class.java).post(HOME_LIST_PATH, request)
        ).subscribe({ callback(it) }, { callback(null) })
    }
}
