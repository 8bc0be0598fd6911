/*
 * Holds the tag text StrategyChat, the same text as StrategyChatLogTag.
 */
package app.chat.strategy

object StrategyChatTag {

  const val tag = "StrategyChat"
}
