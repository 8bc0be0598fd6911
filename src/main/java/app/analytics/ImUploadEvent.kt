/*
 * Starts a single client_im_upload trace that carries the type as its mime attribute.
 */
package app.analytics

class ImUploadEvent(val type: String) : TraceEvent("client_im_upload") {
    init {
        attributes["mime"] = this.type
    }
}
