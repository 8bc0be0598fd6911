/*
 * Gathers device facts (Android release, brand, model, screen size and density, WebView version)
 * into string-keyed maps for analytics. collectDeviceInfo fills a cache shared by the object,
 * get() copies that cache, and fillDeviceInfo writes the same kinds of facts plus more hardware
 * fields into a caller's map. Until collectDeviceInfo or fillDeviceInfo has run, get() returns
 * only the build fields.
 */
package app.report

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import androidx.core.util.Supplier
import androidx.webkit.WebViewCompat

object DeviceProperties : Supplier<Map<String, Any?>> {
    /**
     * Refreshes the build fields in the cache, then copies every non-null entry, which lets the
     * result be typed Map<String, Any>; a missing WebView version is simply absent.
     */
    override fun get(): Map<String, Any> {
        val propertyNames = mutableMapOf<String, Any>()
        putBuildInfo(deviceInfo)
        deviceInfo.forEach {
            it.value?.let { value ->
                propertyNames[it.key] = value
            }
        }
        return propertyNames
    }

    private fun putBuildInfo(info: MutableMap<String, Any?>) {
        info["android_version"] = Build.VERSION.RELEASE
        info["phone_brand"] = Build.BRAND
        info["phone_model"] = Build.MODEL
    }

    /**
     * Entries from earlier calls stay here until a later call overwrites the same key.
     */
    private val deviceInfo = mutableMapOf<String, Any?>()


    fun collectDeviceInfo(context: Context) {
        putBuildInfo(deviceInfo)
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        putDisplayMetrics(deviceInfo, displayMetrics)
        // A failing WebView lookup is swallowed, so the display and build fields already written
        // are kept.
        try {
            putWebViewVersion(context, deviceInfo)
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun putDisplayMetrics(info: MutableMap<String, Any?>, displayMetrics: DisplayMetrics) {
        info["display_width"] = displayMetrics.widthPixels
        info["display_height"] = displayMetrics.heightPixels
        info["display_density"] = displayMetrics.density
        info["display_density_dpi"] = displayMetrics.densityDpi
        try {
            // Pixels over dots per inch gives inches, times 2.54 gives cm, times 10 gives mm,
            // rounded to a whole Double: 1080 px at 420 xdpi is 2.571 in, 65.3 mm, stored as 65.0.
            info["display_width_mm"] =
                Math.rint(
                    (displayMetrics.widthPixels / displayMetrics.xdpi)
                        .times(2.54)
                        .times((10.0))
                )
            info["display_height_mm"] =
                Math.rint(
                    displayMetrics.heightPixels.div(displayMetrics.ydpi)
                        .times(2.54).times(10.0)
                )
        } catch (e: Exception) {
            //ignore
        }
    }

    private fun putWebViewVersion(context: Context, info: MutableMap<String, Any?>) {
        val currentWebViewPackage = WebViewCompat.getCurrentWebViewPackage(context)
        val webViewVersion = currentWebViewPackage?.versionName
        // Only a non-empty version name is stored, so the key is missing when no WebView package
        // is reported.
        if (!webViewVersion.isNullOrEmpty()) {
            info["android_webview"] = webViewVersion
        }
    }


    fun fillDeviceInfo(context: Context, info: MutableMap<String, Any?>) {
        putBuildInfo(info)
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        putDisplayMetrics(info, displayMetrics)
        // The cache also gets display metrics, and then every cached entry, including any WebView
        // version, is copied over the caller's map.
        putDisplayMetrics(deviceInfo, context.resources.displayMetrics)
        info.putAll(deviceInfo)
        // Brand and model are written again after putAll; the ABIs are joined with commas in
        // CPU_ABI, CPU_ABI2 order.
        info["phone_brand"] = Build.BRAND
        info["phone_model"] = Build.MODEL
        info["phone_board"] = Build.BOARD
        info["phone_supported_abis"] = arrayListOf(Build.CPU_ABI, Build.CPU_ABI2).joinToString(",")
        info["phone_device"] = Build.DEVICE
        info["phone_manufacturer"] = Build.MANUFACTURER
        info["phone_product"] = Build.PRODUCT
    }


}
