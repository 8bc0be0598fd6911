package app.report2

import environment.EnvironmentProvider
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Posts a batch of stored stat events ({"list": [...]}) to the report path of the API host setting. */
internal class ReportApi {

    /** Emits whether the server took the batch (HTTP 2xx); a network failure is an error. */
    fun sendReportBody(body: JSONObject): Observable<Boolean> = Observable.fromCallable {
        val host = EnvironmentProvider.getEnvironment(EnvironmentProvider.DEFAULT).hostResolver.source.trimEnd('/')
        val request = Request.Builder()
            .url(host + REPORT_PATH)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { it.isSuccessful }
    }

    companion object {
        const val REPORT_PATH = "/api/app/v1/stat/report"
        private val client = OkHttpClient()
        private val INSTANCE = ReportApi()

        @JvmStatic
        fun getInstance(): ReportApi = INSTANCE
    }
}
