/*
 * Chat event with a required conversion id and conversion values that may be set later.
 */
package app.chat.event

class ChatProfitEvent(val conversionId: String) : ChatEvent() {
    var conversionValues: Map<String, Double>? = null
    override fun toString(): String = "ChatProfitEvent(conversionId='$conversionId')"
}
