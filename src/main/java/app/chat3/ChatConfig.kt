/*
 * Holds two shared constants: a 2000 ms (two second) timeout and a log tag.
 */
package app.chat3

object ChatConfig {
    const val TIMEOUT_MS = 2000
    const val TAG = "SampleChatClient"
}
