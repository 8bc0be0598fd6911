/*
 * Holds the log tag shared by most strategy chat classes.
 */
package app.chat.strategy

object StrategyChatLog {
    const val TAG = "StrategyChat"
}
