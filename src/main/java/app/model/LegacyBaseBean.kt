package app.model

import account.BaseUserInfo

/**
 * Adds nothing to BaseUserInfo; it exists only as a second type name for the same fields.
 */
class LegacyBaseBean : BaseUserInfo()
