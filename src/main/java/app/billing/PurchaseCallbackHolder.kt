package app.billing

class PurchaseCallbackHolder {
    var callback: ((Int)->Unit)? = null

    constructor(callback: ((Int) -> Unit)?) {
        this.callback = callback
    }

    // The returned function forwards to the callback at most once, then drops it.
    fun createCallback(): (Int)-> Unit {
        return { code: Int ->
            callback?.invoke(code)
            callback = null
        }
    }

    companion object CallbackFactory {
        /**
         * Each wrap call gets its own holder, so the once-only rule is per wrapped callback.
         */
        fun wrap(callback: (Int)->Unit): ((Int)-> Unit) {
            return PurchaseCallbackHolder(callback).createCallback()
        }
    }
}
