package app.model

import io.reactivex.Observable

/** The reward summary of the me tab: the same tasks_summary call TaskApi makes. */
object TaskRewardApi {
    fun fetchRewardInfo(): Observable<TaskRewardInfo> = TaskApi.fetchTasksSummary()
}
