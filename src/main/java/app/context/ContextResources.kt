package app.context

import android.content.res.Resources

/** The application's resources. */
fun getResources(): Resources = AppContextHolder.getResources()
