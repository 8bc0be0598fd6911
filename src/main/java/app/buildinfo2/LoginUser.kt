/*
 * Carries the user ID handed to login; RtmClient ignores an empty one.
 */
package app.buildinfo2

data class LoginUser(
    var userId: String
)
