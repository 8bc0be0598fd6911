/*
 * Holds the message, optional icon and optional action shown by the empty-state items, which show
 * a button only when clickListener is set.
 */
package app.feed.empty

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * 需要展示的简单内容信息
 *
 * @param message 消息格式文本
 * @param clickListener 如果clickListener没有指定，则表示不显示按钮，也不支持点击
 * @param title 按钮显示信息
 * @param icon 图标
 *
 */
class EmptyDataItem(message: CharSequence? = "", @DrawableRes icon: Int = 0) {
    
    constructor(
        context: Context,
        @StringRes textResId: Int,
        icon: Int = 0
    ) : this(context.getText(textResId), icon)
    
    var message: CharSequence? = message
        get() = field ?: ""
    var title: CharSequence? = null
    var clickListener: View.OnClickListener? = null
    
    /**
     * Zero means no icon; the bind methods then leave the image view unchanged.
     */
    @DrawableRes
    var icon = icon
    
    fun setAction(title: CharSequence?, l: View.OnClickListener?) {
        this.title = title
        clickListener = l
    }
    
    fun setMessageRes(context: Context, @StringRes resId: Int) {
        message = context.getText(resId)
    }
    
}
