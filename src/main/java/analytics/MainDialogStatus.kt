/*
 * Holds one queued dialog's state; compareTo sorts lower priority values first.
 */
package analytics

data class MainDialogStatus(
    var key: String,
    var priority: Int,
    var isDialogShowing: Boolean = false,
    var isFinishCheck: Boolean = false,
    var showOperator: (() -> Unit)? = null,
) : Comparable<MainDialogStatus> {
  override fun compareTo(other: MainDialogStatus): Int = this.priority - other.priority
}
