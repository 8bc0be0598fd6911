/*
 * Millisecond durations for one day and one week.
 */
package app.common

/**
 * 时间相关常量
 */
object TimeConstants {

    /**
     * This is an Int, unlike the Long WEEK_IN_MILLIS below.
     */
    const val DAY_IN_MILLIS = 24 * 60 * 60 * 1000

    /** 一周的毫秒数 (7 * 24 * 60 * 60 * 1000) */
    const val WEEK_IN_MILLIS = 7L * 24 * 60 * 60 * 1000

}
