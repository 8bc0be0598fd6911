/*
 * Throttles preload requests so that each URL starts a PreloadFragment at most once per five
 * minutes, with times kept in an in-memory map. It can also preload the first three configured hot
 * URLs.
 */
package app.zendalin

import androidx.fragment.app.FragmentActivity
import config.AppConfig
import logging.Logger
import java.util.concurrent.TimeUnit

/**
 * 预加载管理
 */
internal object PreloadManager {

    private val lastPreloadTimes = mutableMapOf<String, Long>()

    fun preload(activity: FragmentActivity, url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val lastPreloadTime = lastPreloadTimes[url]
        if (lastPreloadTime != null && lastPreloadTime != 0L) {
            val nowTime = System.currentTimeMillis()
            if (lastPreloadTime + TimeUnit.MINUTES.toMillis(5) > nowTime) {
                return
            }
        }
        // The time is recorded before showPreload, so a request that finds the fragment already
        // added still restarts the five-minute window.
        lastPreloadTimes[url] = System.currentTimeMillis()
        Logger.d(TAG, "H5 Preload add url = $url")
        PreloadFragment.showPreload(activity, url)
    }

    fun preloadHotUrls(activity: FragmentActivity) {
        getHotUrls().take(3).forEach { preload(activity, it) }
    }

    //拉取热门url列表
    fun getHotUrls(): List<String> {
        return AppConfig.getZendaLinUrls()
    }
}
