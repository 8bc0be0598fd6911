/*
 * Builds a Resources object for a chosen locale: it copies the context's current configuration,
 * swaps in the locale and creates a configuration context from it, so single strings can be read
 * in a language other than the current one.
 */
package app.locale2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Get resources with specified locale
 */
fun Context.getLocalizedResources(locale: Locale): Resources {
    val configuration = Configuration(resources.configuration)
    // API 24 and later take a LocaleList; older versions only accept a single locale.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.setLocales(LocaleList(locale))
    } else {
        configuration.setLocale(locale)
    }
    val localizedContext = createConfigurationContext(configuration)
    return localizedContext.resources
}

/**
 * Get localized string with specified locale
 */
fun Context.getLocalizedString(@StringRes id: Int, locale: Locale): String {
    return getLocalizedResources(locale).getString(id)
}
