package app.common

/**
 * Extra fields that every stat event carries (StatsReporter copies them onto each event);
 * empty until something adds to it.
 */
object CommonParams {
    private val params = java.util.concurrent.ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun getParams(): Map<String, Any> = params
}
