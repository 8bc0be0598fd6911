/*
 * Keys for common tracking properties, plus an extension that sends an event as report type 0.
 */
package app.report

import app.stats.StatEvent

const val KEY_DEVICE_ID = "tp_deviceid"
const val KEY_USER_ID = "tp_userid"
const val KEY_CHANNEL_ID = "tp_channelid"
const val KEY_USER_TYPE = "tp_usertype"


fun StatEvent.applyDefaultType() {
    StatReporter.dispatchByType(this)
}
