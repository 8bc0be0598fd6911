package account

/**
 * User is male
 *
 * Gender check helper:
 * - Checks user is valid (hasValidId)
 * - Checks gender = 1 (Male)
 *
 * Returns: true if user has a valid id and is male
 */
fun BaseUserInfo.isMale(): Boolean {
    // An invalid id makes the user count as not male, even when gender is 1.
    return hasValidId() && gender == 1
}

/**
 * User ID is valid
 *
 * Validation check:
 * - User ID is not 0
 * - User ID is not the default user id
 *
 * Returns: true if user ID is valid
 */
fun BaseUserInfo.hasValidId(): Boolean {
    // Both 0 and the default id mean "no user". A user whose id was never set keeps the default
    // and is treated as invalid.
    return userId != 0L && userId != BaseUserInfo.defaultUserId
}

/**
 * User is NOT male
 *
 * Opposite of isMale().
 *
 * Returns: true if isMale() is false
 */
fun BaseUserInfo.isNotMale(): Boolean {
    // This is true for users with an invalid id as well as for users with a gender other than 1.
    return !isMale()
}
