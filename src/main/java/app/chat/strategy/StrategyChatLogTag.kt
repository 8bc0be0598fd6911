/*
 * Supplies the tag passed to Logger.log by the strategy chat classes here.
 */
package app.chat.strategy

object StrategyChatLogTag {

  const val tag = "StrategyChat"
}
