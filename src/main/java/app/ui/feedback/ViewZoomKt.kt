package app.ui.feedback

import android.view.View
import com.soldavik.android.R.id as IdResources
import kotlin.math.max

/**
 * 为 View 应用触摸缩放效果。
 *
 * 此函数为 View 添加触摸缩放功能，当 View 被按下和释放时，View 会缩小或恢复大小。
 * 如果 View 的最大尺寸大于 50 * 屏幕像素密度，则缩放比例为 0.9，否则为 0.85。
 *
 * @param clickSound 控制是否在触摸时播放音效，默认为 false。
 * @return 当前 View，以便链式调用。
 */
fun View.attachZoom(clickSound: Boolean = false): View {
    // 计算 View 尺寸与屏幕密度的比例
    // scale：尺寸 > 50 * (密度) → 0.9 // 轻微缩放
    //       尺寸 ≤ 50 * (密度) → 0.85 // 缩放更明显
    val scale = if (max(width, height) / resources.displayMetrics.density > 50f) 0.9f else 0.85f
    // Measured before layout, width and height are 0, so the 0.85 scale is chosen. A view 60 dp
    // across gets 0.9, and one 40 dp across gets 0.85.
    TouchZoomListener.attach(this, scale, clickSound) // 应用触摸缩放效果
    return this
}

/**
 * 重置 View 的缩放比例。
 *
 * @return 当前 View，以便链式调用。
 */
fun View.resetZoom(): View {
    // 如果 View 已附着缩放效果，则重置缩放比例
    (getTag(IdResources.touchZoomTag) as? TouchZoomListener)?.setZoomScale(1f)
    return this // 返回 View，以便调用者继续使用
}
