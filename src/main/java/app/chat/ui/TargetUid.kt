/*
 * Holds a nullable target user id string as an immutable value.
 */
package app.chat.ui

class TargetUid(val targetUid: String?)
