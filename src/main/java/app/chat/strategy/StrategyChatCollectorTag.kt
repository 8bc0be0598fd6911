/*
 * Holds the compile-time tag text StrategyChatCollector as a single constant.
 */
package app.chat.strategy

object StrategyChatCollectorTag {

  const val tag = "StrategyChatCollector"
}
