/*
 * Holds a single log tag constant for user task logging.
 */
package reward

object UserTaskConstants {
    const val LOG_TAG = "UserTasks"
}
