package app.chat3

import io.reactivex.Observable
import org.json.JSONObject

/** Posts the chat loaders' requests through the chat client's request sender (ChatGateway). */
internal object ChatClientNetwork {
    fun post(path: String, body: JSONObject): Observable<JSONObject> = ChatGateway.sendPost(path, body)
}
