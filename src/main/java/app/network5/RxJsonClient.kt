/*
 * Sends JSON requests for the client as Rx Observables that emit one response or one error. Each
 * call builds the URL with the client's query supplier and, for methods other than GET and HEAD,
 * merges the client's body fields with the caller's JSON. It wraps the call in a RequestTrace and
 * enqueues an ApiRequest on the environment client. The callbacks log the result, stop the trace
 * and complete the Single, and both subscription and observation use the IO scheduler.
 */
package app.network5

import android.net.Uri
import app.network2.BaseApiClient
import app.network2.RequestApi
import app.network2.Sender
import app.rx.AppSchedulers
import com.android.volley.VolleyError
import com.soldavik.android.core.xlauth.XLAuthClientManager
import httpclient.ApiRequest
import httpclient.ApiUrl
import httprequest.RequestMethod
import io.reactivex.Observable
import io.reactivex.Single
import app.json2.copyJsonInto
import org.json.JSONObject
import urls.UrlFactory
import java.io.IOException

class RxJsonClient(var client: BaseApiClient) : RequestApi<JSONObject>(), Sender<JSONObject, JSONObject> {

    fun buildUrl(api: String, query: Map<String, Any>?): ApiUrl {
        // With no query, the API is resolved directly. Otherwise each value is appended as a query
        // parameter through toString, so an Int 2 under page becomes page=2, and the extended URL
        // is resolved again.
        val url = if (query.isNullOrEmpty()) {
            UrlFactory.valueOfApi(api)
        } else {
            val builder = Uri.parse(UrlFactory.valueOfApi(api).toString()).buildUpon()
            query.forEach {
                builder.appendQueryParameter(it.key, it.value.toString())
            }
            UrlFactory.valueOfApi(builder.build().toString())
        }
        return url
    }
    override fun sendRequest(
        method: String,
        api: String,
        data: JSONObject?,
        query: Map<String, Any>?,
        headers: Map<String, String>?
    ): Observable<JSONObject> {

        // The query is already in the URL; send() adds only the client's provided query.
        return send(method, buildUrl(api, query).toString(), data, headers)
    }

    override fun send(
        method: String,
        api: String,
        request: JSONObject?,
        headers: Map<String, String>?
    ): Observable<JSONObject> {
        return Single.create<JSONObject> { emitter ->
            val url = buildUrl(api, (client as? NetworkClientBase)?.querySupplier?.get());

            // GET and HEAD, in any letter case, send an empty body. Other methods start from the
            // client's body fields, or an empty object, combined with request through
            // copyJsonInto.
            val body = if (!"GET".equals(method, true) && !"HEAD".equals(method, true)) {
                val data: JSONObject = client.buildJson()
                    ?: JSONObject()
                val person = request
                copyJsonInto(data, person)
                data.toString()
            } else {
                ""
            }

            // perf tracking
            val perfTrack = RequestTrace()
            perfTrack.recordRequest(url.toString(), method)
            perfTrack.start()

            // do a request
            ApiRequest(
                RequestMethod.fromName(method),
                url,
                body,
                { response ->
                    val data = response
                    // A missing code reads as 0, which skips the auth manager's error handling.
                    val code = data.optInt("code", )
                    if (0 != code) {
                        XLAuthClientManager.getInstance().handleErrorCode(code)
                    }
                    NetworkLog.logResponse(response, url.toString(), method)

                    perfTrack.putAttribute("result", "success")
                    perfTrack.stop()
                    emitter.onSuccess(response)
                },
                { error: VolleyError? ->
                    NetworkLog.logError(error, url.toString(), method)

                    perfTrack.putAttribute("result", "error")
                    perfTrack.stop()
                    // A null Volley error is replaced by an IOException, so the Single fails with
                    // a non-null throwable.
                    emitter.onError(error ?: IOException("Unkown Error"))
                }).apply {
                if (null != headers) {
                    this.setHeaders(headers)
                }
                NetworkHolder.networkClient.enqueue(this); }

        }.toObservable()
            .subscribeOn(AppSchedulers.getIoScheduler())
            .observeOn(AppSchedulers.getIoScheduler())

    }
}
