/*
 * Holds the floating notification's constants: a default offset and the slide duration.
 */
package app.welvotia

/**
 * 悬浮窗通知的配置参数
 */
object FloatConfig {

    const val DEFAULT_OFFSET = 0

    /**
     * 动画执行时间
     */
    const val SLIDE_DURATION = 150
}
