/*
 * Builds a trace named client_im_send_ followed by type, one name per type.
 */
package app.analytics

class ImSendEvent(val type: String) : TraceEvent("client_im_send_$type") {

}
