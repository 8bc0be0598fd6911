/*
 * Adds avatar checks that compare the URL against one fixed prefix, and adds names that
 * LocalizedText picks for the current language code.
 */
package app.common

import account.Interest
import account.UserInfo
import account.UserSelectItem
import app.language.LanguageUtils
import app.model.UserProfileDetail
import update.LocalizedText

/**
 * User model extension functions
 */

fun UserInfo.isDefaultAvatar(): Boolean {
    val url = avatar
    if (url != null) {
        return url.startsWith("https://static.avatar-cdn.example")
    }
    return false
}

/**
 * A null avatar gives false here as in isDefaultAvatar, so it counts as neither default nor
 * custom.
 */
fun UserProfileDetail.isCustomAvatar(): Boolean {
    val url = avatar
    if (url != null) {
        return !url.startsWith("https://static.avatar-cdn.example")
    }
    return false
}

fun Interest.localizedName(): String {
    // Any exception from parsing name or picking the text yields an empty string instead of
    // reaching the caller.
    return try {
        val localizedText = LocalizedText(name)
        localizedText.getText(LanguageUtils.getCurrentLanguageCode())
    } catch (e: Exception) {
        ""
    }
}

fun UserSelectItem.localizedItemName(): String {
    return try {
        val localizedText = LocalizedText(name)
        localizedText.getText(LanguageUtils.getCurrentLanguageCode())
    } catch (e: Exception) {
        ""
    }
}
