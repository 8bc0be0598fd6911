/*
 * Declares an empty class with no members, constructor parameters or behavior.
 */
package app.home.explore

class AvatarBannerDefaults
