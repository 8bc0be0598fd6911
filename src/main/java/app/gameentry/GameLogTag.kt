/*
 * Shared log tag that the Ludo room entry code passes to Logger.debug.
 */
package app.gameentry

const val logTag = "LUDO-Game"
