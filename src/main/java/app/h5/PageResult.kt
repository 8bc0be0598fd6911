package app.h5

/** Joins a page's encoded path and query back into one relative URL. */
object PageResult {
    @JvmStatic
    fun buildPath(path: String, query: String?): String =
        if (query.isNullOrEmpty()) path else "$path?$query"
}
