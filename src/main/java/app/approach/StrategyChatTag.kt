/*
 * Holds a single shared tag string for strategy chat code.
 */
package app.approach

object StrategyChatTag {

    const val STRATEGY_CHAT_TAG = "StrategyChat"
}
