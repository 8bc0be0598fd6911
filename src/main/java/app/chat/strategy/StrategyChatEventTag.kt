/*
 * Holds the tag text StrategyChat, the same text as StrategyChatLogTag.
 */
package app.chat.strategy

object StrategyChatEventTag {

  const val tag = "StrategyChat"
}
