/*
 * Adds a ViewBinding to BaseViewHolder and builds holders by reflection. createHolder inflates the
 * binding and creates the requested holder class through its single-View constructor, passing the
 * binding root. It then attaches the binding to the new holder with setTagBinding.
 */
package viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.viewbinding.ViewBindingInflater
import app.viewbinding.setTagBinding
import java.lang.reflect.InvocationTargetException

/**
 * ViewBinding 支持的 ViewHolder
 *
 * @param itemView [View]
 */
abstract class BindingViewHolder<DATA, BINDING : ViewBinding>(itemView: View) :
    BaseViewHolder<DATA>(itemView) {

    /**
     * ViewBinding
     *
     * @see .createHolder
     * @see .setTagBinding
     */
    abstract val binding: BINDING?

    companion object Factory {

        /**
         * 创建 ViewHolder
         * @param context 上下文
         * @param parent  父Parent
         * @return 创建成功后的 ViewHolder
         * @exception IllegalAccessException
         * @exception InstantiationException
         * @exception NoSuchMethodException
         * @exception InvocationTargetException
         */
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        // viewHolderClass needs a public constructor taking exactly one View, or getConstructor
        // throws NoSuchMethodException. An exception thrown by that constructor comes out as
        // InvocationTargetException.
        fun <BINDING : ViewBinding, VH : RecyclerView.ViewHolder> createHolder(
            context: Context,
            parent: ViewGroup?,
            inflate: ViewBindingInflater<BINDING>,
            viewHolderClass: Class<VH>
        ): VH {
            val layoutInflater = LayoutInflater.from(context)
            // Inflated with attachToRoot false, so the root is not yet attached when it is handed
            // to the holder; parent may be null.
            val binding: ViewBinding = inflate.inflate2(layoutInflater, parent, false)
            val viewHolder: VH = viewHolderClass.getConstructor(View::class.java)
                .newInstance(binding.root)
            // The binding is handed to setTagBinding only after construction, so it is not
            // reachable that way inside the holder's constructor.
            viewHolder.setTagBinding(binding)
            return viewHolder
        }
    }
}
