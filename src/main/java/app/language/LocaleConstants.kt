package app.language

import java.util.Locale

/** The app languages a user can choose between. */
object LocaleConstants {
    @JvmField
    val LOCALE_ENGLISH: Locale = Locale.US

    @JvmField
    val LOCALE_AR: Locale = Locale("ar", "")
}
