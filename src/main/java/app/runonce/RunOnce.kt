/*
 * Wraps a Runnable so that only the first call to run invokes it.
 */
package app.runonce

class RunOnce(var runnable: Runnable?) : Runnable {
    
    override fun run() {
        val runnable = this.runnable
        // Cleared before running, so a nested or repeated run call does nothing.
        this.runnable = null
        runnable?.run()
    }
    
    companion object {
        @JvmStatic
        fun wrap(runnable: Runnable?): Runnable {
            return RunOnce(runnable)
        }
    }
 
}
