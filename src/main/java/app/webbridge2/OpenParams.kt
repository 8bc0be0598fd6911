package app.webbridge2

/** A link to open and its extra (the source tag passed on to the navigator). */
class OpenParams(val url: String, val extra: String? = null)
