package account

/**
 * Check if user is male
 *
 * Gender check:
 * - User ID is valid
 * - Gender = 1 (Male)
 *
 * Returns: true if user is male
 */
fun UserInfo.isMale(): Boolean {
    // Requires a valid id first, so placeholder users never count as male.
    return hasValidId() && gender == 1
}

/**
 * Check if user is NOT male
 *
 * Inverse of isMale().
 *
 * Returns: true if user is not male
 */
fun UserInfo.isNotMale(): Boolean {
    // This includes users whose id is invalid, not only users whose gender is not 1.
    return !isMale()
}
/**
 * Check if user ID is valid
 *
 * Valid IDs:
 * - Not zero
 * - Not DEFAULT_USER_ID
 */
fun UserInfo.hasValidId(): Boolean {
    // This compares against UserInfo.DEFAULT_USER_ID, not BaseUserInfo.defaultUserId.
    return userId != 0L && userId != UserInfo.DEFAULT_USER_ID
}
/**
 * Apply UserInfo/UserProfile to this one
 *
 * Copies user data from another object into this one:
 * - If UserInfo => copyAllTo
 * - If UserProfile => copyToSummary
 * - Otherwise => copyTo
 *
 * @param info User data to apply
 */
fun UserInfo.applyTo(info: BaseUserInfo): UserInfo {
    // The most specific type is matched first. UserInfo must be checked before the BaseUserInfo
    // fallback, because copyTo skips invalid ids and null ages.
    when (info) {
        is UserInfo -> info.copyTo(this)
        is UserProfile -> info.copyToSummary(this)
        else -> info.copyTo(this)
    }
    // Returns the receiver so calls can be chained.
    return this
}
/**
 * Convert to BaseUserInfo
 *
 * Simple upcast.
 */
fun UserInfo.asUserInfo2(): BaseUserInfo = this
