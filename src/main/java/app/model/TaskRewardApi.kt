package app.model

import io.reactivex.hn

/** The reward summary of the me tab: the same tasks_summary call TaskApi makes. */
object TaskRewardApi {
    fun fetchRewardInfo(): hn<TaskRewardInfo> = TaskApi.fetchTasksSummary()
}
