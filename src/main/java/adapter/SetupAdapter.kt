/*
 * DataModel adapter whose view types come from LayoutItem instances registered via setupWith.
 */
package adapter

import ui.list.item.DataModel

/**
 * Setup Adapter
 */

open class SetupAdapter : DataAdapter<DataModel<*>>() {

    fun setupWith(supplier: LayoutItem, dataClass: Class<*>? = null) {
        typeRegistry.registerFactory(supplier.layoutId, supplier, dataClass)
    }
}
