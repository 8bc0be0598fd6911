package viewholder

import adapter.ItemBinder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.viewbinding.ViewBindingInflater
import app.viewbinding.ViewBindings

/**
 * RecyclerView的通用ViewHolder
 *
 * @param <DATA> ViewHolder可以绑定的数据类
 * @param itemView 需要承载的ViewHolder配置
 */
open class BaseViewHolder<DATA>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * ItemBinder数据渲染时的独立监听器
     */
    var listener: ItemBinder<DATA>? = null

    /**
     * 绑定ViewHolder中的数据，由外部渲染器或[BaseViewHolder]自身进行控制,
     * 提供[.bind] 供外部进行更新
     *
     * @param data     数据
     * @param position 列表索引
     */
    @CallSuper
    open fun bind(data: DATA, position: Int) {
        // 单独渲染器渲染
        listener?.bind(this, data, position)
    }

    /**
     * 监听[ViewHolder]回收的回调，默认空实现
     */
    open fun onRecycled() {}

    /**
     * 监听 Attached 的回调，默认空实现
     */
    open fun onAttached() {}

    /**
     * 监听 Detached 的回调，默认空实现 (called by DataAdapter when the row leaves the window)
     */
    open fun onDetached() {}

    /**
     * These are factory helpers that all inflate a view without attaching it to its parent.
     */
    companion object {

        /**
         * 输出通用的[.itemView]
         *
         * @param context     上下文
         * @param layoutResId 需要填充的布局Id
         * @param parent      父Parent
         * @return 填充完成后的View
         */
        @JvmStatic
        fun inflateView(
            context: Context,
            @LayoutRes layoutResId: Int,
            parent: ViewGroup
        ): View {
            // This passes false for attachToRoot, so the parent only supplies layout params.
            // RecyclerView attaches the view itself, and attaching here would add the view twice.
            return LayoutInflater.from(context).inflate(layoutResId, parent, false)
        }

        /**
         * 构建通用的 ViewHolder
         *
         * @param parent 父Parent
         * @return [BaseViewHolder]
         */
        fun <VB : ViewBinding, DATA> create(
            parent: ViewGroup,
            inflate: ViewBindingInflater<VB>
        ): BaseViewHolder<DATA> {
            val layoutInflater = LayoutInflater.from(parent.context)
            // This passes false for attaching to the parent for the same reason. Only the
            // binding's root is kept, and the binding object is not stored on the holder.
            return BaseViewHolder<DATA>(ViewBindings.inflate(layoutInflater, parent, false, inflate).root)
        }
    }
}
