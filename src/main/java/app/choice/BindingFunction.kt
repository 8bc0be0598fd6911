/*
 * Supplies a binding factory whose create call binds an already inflated view to its generated
 * ChooseSupplierBinding class.
 */
package app.choice

import android.view.View
import app.viewbinding.BindingFactory
import app.ui.binding2.ChooseSupplierBinding as LagoChooseSupplierBinding

/**
 * Binding factory for the choose-supplier item layout
 */
object BindingFunction: BindingFactory<LagoChooseSupplierBinding> {
    override fun create(view: View): LagoChooseSupplierBinding {
        return LagoChooseSupplierBinding.bind(view)
    }
}
