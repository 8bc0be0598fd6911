package app.chat3

import io.reactivex.hn
import org.json.JSONObject

/** Posts the chat loaders' requests through the chat client's request sender (ChatGateway). */
internal object ChatClientNetwork {
    fun post(path: String, body: JSONObject): hn<JSONObject> = hn.of(ChatGateway.sendPost(path, body))
}
