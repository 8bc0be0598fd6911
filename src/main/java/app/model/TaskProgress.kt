/*
 * Gson model of one task's progress: its type, current stage, score so far and whether it is done;
 * a missing score reads 0.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TaskProgress {
    @Expose @SerializedName("task_type") var taskType: String? = null
    @Expose @SerializedName("cur_stage") var curStage: TaskItem? = null
    @Expose @SerializedName("cur_score") var curScore: Long = 0L
    @Expose @SerializedName("done") var done: Boolean = false
}
