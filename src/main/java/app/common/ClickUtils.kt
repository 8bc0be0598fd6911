/*
 * Drops clicks that arrive within 500 ms of the previous check and reports an offline network with
 * a toast; every wrapped listener and direct isFastClick caller shares one timestamp.
 */
package app.common

import android.view.View
import network.NetworkUtil
import kotlin.math.abs
import ui.toast.ToastUtil

/**
 * 防止重复点击的工具类
 */
internal object ClickUtils {

    /**
     * 包装点击监听器，加入防重复点击逻辑
     */
    @JvmStatic
    fun wrapClickListener(listener: android.view.View.OnClickListener): android.view.View.OnClickListener {
        return android.view.View.OnClickListener { v ->
            if (!isFastClick()) {
                listener.onClick(v)
            }
        }
    }

    /**
     * 上次点击时间
     */
    private var lastClickTime: Long = 0

    /**
     * 判断是否是快速重复点击（距上次调用不足 500 毫秒）
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val interval = abs(System.currentTimeMillis() - lastClickTime)
        // The timestamp is stored even when the click is rejected, so taps repeated faster than
        // every 500 ms keep being dropped.
        lastClickTime = System.currentTimeMillis()
        return interval < 500
    }

    @JvmStatic
    fun checkLoginOnView(view: View): Boolean {
        return checkLogin(view.context)
    }

    /**
     * 检查网络，不可用时提示用户
     * @return true 表示网络不可用，false 表示网络可用
     */
    @JvmStatic
    fun checkLogin(context: android.content.Context): Boolean {
        // 检查网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNetworkErrorToast(context)
            // Despite the name, only network availability is checked; true means offline and the
            // caller should stop.
            return true
        }

        return false
    }
}
