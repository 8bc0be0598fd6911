package app.model

import account.UserInfo2

/**
 * Adds nothing to UserInfo2; it exists only as a second type name for the same fields.
 */
class LegacyBaseBean : UserInfo2()
