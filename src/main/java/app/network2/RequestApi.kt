package app.network2

import io.reactivex.Observable
import org.json.JSONObject

/**
 * An API whose replies come out as T; what the app's clients hand out. Same contract as
 * HttpApi, plus the static postDefaults(api, path, body) form some callers use.
 */
abstract class RequestApi<T> : HttpApi<T>() {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> postDefaults(
            api: HttpApi<T>,
            path: String,
            body: JSONObject? = null,
            query: Map<String, Any>? = null,
            headers: Map<String, String>? = null
        ): Observable<T> = api.post(path, body, query, headers)
    }
}

/** Sends a body and hands back the reply; same contract as RequestSender. */
interface Sender<BODY, T> : RequestSender<BODY, T>
