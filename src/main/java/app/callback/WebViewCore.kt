/*
 * Extends JsBridgeCore with a close-window listener, a switch for JavaScript dialog blocking and
 * cache clearing, and holds a namespace constant plus one shared IxdaToHolder.
 */
package app.callback

interface WebViewCore : JsBridgeCore {

    class IxdaToHolder {
        companion object {
            const val NAMESPACE: String = "_ixdato"
            val instance: IxdaToHolder = IxdaToHolder()
        }
    }

    interface CloseWindowListener {
        fun onClose(): Boolean
    }

    fun setJavascriptCloseWindowListener(listener: CloseWindowListener?)
    fun disableJavascriptDialogBlock(disable: Boolean)
    fun clearCache(includeDiskFiles: Boolean)

    companion object {
        // Re-exported from the holder, so WebViewCore.NAMESPACE and IxdaToHolder.NAMESPACE always
        // match.
        const val NAMESPACE: String = IxdaToHolder.NAMESPACE
        val HOLDER: WebViewCore.IxdaToHolder = IxdaToHolder.instance
    }
}
