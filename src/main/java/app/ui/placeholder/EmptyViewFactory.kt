package app.ui.placeholder

import android.view.LayoutInflater
import android.view.View
import viewconfig.ViewConfig

/**
 * 空占位视图配置
 */
class EmptyViewFactory : ViewConfig {

    // 返回一个空的View作为占位
    override fun createView(inflater: LayoutInflater): View = View(inflater.context)

    // 占位的视图类型
    override fun getViewType(): Int = 1

    // 占位视图的对齐方式
    override fun getGravity(): Int = 0

    // 占位视图与内容之间的间距
    override fun getSpacing(): Int = 32

    // 占位视图的偏移量
    override fun getOffset(): Int = 0
}
