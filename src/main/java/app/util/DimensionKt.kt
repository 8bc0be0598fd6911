/*
 * Extension shorthands that forward to Dimens for dp and px conversion.
 */
package app.util

/**
 * dp到px的扩展函数
 */
fun Float.dp2px() = Dimens.dp2px(this)

fun Int.px2dp() = Dimens.px2dp(this)

fun Int.dp2px() = Dimens.dp2px(this.toFloat())
