/*
 * Lists the phases an item reports: start, partly entered, fully visible, partly exited, finished,
 * and a default.
 */
package danmu

enum class DanmuStatus {

    STATUE_DEFAULT, STATUS_START, STATUS_IN_LITE, STATUS_FULL, STATUS_OUT_LITE, STATUS_FINISH;
}
