package app.locale2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * Keeps the app's chosen language apart from the device's: the subclass says which locale the app uses, and
 * this applies it to the app's resources (and to contexts it wraps).
 */
abstract class ContextWrapperHelper {

    /** The locale the app shows its text in. */
    abstract fun resolveLocale(context: Context): Locale

    /** Applies a newly chosen locale to the app's resources, so later lookups answer in it. */
    open fun onSetLocale(context: Context, locale: Locale?) {
        val target = locale ?: return
        applyTo(context.resources, target)
        val app = context.applicationContext
        if (app != null && app.resources !== context.resources) {
            applyTo(app.resources, target)
        }
    }

    fun register(helper: ContextWrapperHelper) {
        registered = helper
    }

    /** The device's own first language. */
    fun getDefaultLocale(): Locale = getSystemLocaleList().get(0) ?: Locale.getDefault()

    fun getSystemLocaleList(): LocaleListCompat =
        LocaleListCompat.wrap(Resources.getSystem().configuration.locales)

    fun localeOf(context: Context): Locale? = resolveLocale(context)

    /** A context whose resources answer in the app's locale (for attachBaseContext). */
    fun wrap(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocales(LocaleList(resolveLocale(context)))
        return context.createConfigurationContext(configuration)
    }

    private fun applyTo(resources: Resources, locale: Locale) {
        val configuration = Configuration(resources.configuration)
        configuration.setLocales(LocaleList(locale))
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private var registered: ContextWrapperHelper? = null

        /** The registered helper; the app's language settings register on first use. */
        @JvmStatic
        val instance: ContextWrapperHelper
            get() = registered ?: app.language.LanguageUtils

        @JvmStatic
        fun getLocale(): Locale =
            instance.localeOf(app.context.AppContextHolder.getContext()) ?: Locale.getDefault()
    }
}
