/*
 * Log tag and the two period state strings used by CalvoVanMode.
 */
package calvovan

object CalvoVanConstants {
    const val TAG = "CalvoVanMode"

    // 休息状态
    const val REST_STATE = "rest"

    // 活跃状态
    const val ACTIVE_STATE = "active"
}
