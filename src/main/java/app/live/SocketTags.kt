/*
 * Shared log tag, exposed to Java as the SocketTags class.
 */
@file:JvmName("SocketTags")

package app.live

const val tag = "WebSocket"
