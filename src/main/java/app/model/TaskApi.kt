/*
 * Builds JSON request bodies, posts them to the user-task endpoints and turns the replies into
 * task models. Each call starts from a new RequestPayload converted to a JSONObject and adds its
 * own fields. The call then goes through the ClientInitializer returned by jsonClient. Home-list
 * and batch replies arrive as raw JSONObjects and are parsed by the private helpers, while the
 * summary and sign-in calls ask createApi for typed results. fetchProfileStage is built on
 * fetchBatchTasks, and triggerTaskAction subscribes on its own and returns nothing.
 */
package app.model

import app.headers.ClientInitializer
import app.network2.HttpApi
import io.reactivex.Observable
import app.json.JsonUtils
import org.json.JSONArray
import org.json.JSONObject
import net.prilenor.RequestPayload
import app.rx.subscribeFlowableIoIgnoringErrors

interface TaskApi {
    companion object TaskService {
        const val PROFILE_LOCATION_KEY = "set_profile_location"
        const val HOME_TASK_LIST_PATH = "/api/app/user_task/v1/task/home_task_list"
        const val BATCH_GET_PATH = "/api/app/user_task/v1/task/batch_get"
        const val TASKS_SUMMARY_PATH = "/api/app/user_task/v1/task/tasks_summary"
        const val NOVICE_SIGN_IN_PATH = "/api/app/user_task/v1/task/novice_sign_in_info"
        const val TRIGGER_TASK_ACTION_PATH = "/api/app/user_task/v1/task/trigger_task_action"

        /**
         * Emits the parsed tasks paired with the hide_task_entery flag read from the same reply.
         */
        fun fetchHomeTaskList(): Observable<Pair<List<TaskProgress>, Boolean>> {
            val request = RequestPayload().toJsonObject()
            return jsonClient.getDefaultApi().post(HOME_TASK_LIST_PATH, request)
                .map { parseHomeTasks(it) }
        }

        /**
         * Each type string becomes one element of the task_types array, so an empty list sends an
         * empty array.
         */
        fun fetchBatchTasks(types: List<String>): Observable<Map<String, TaskProgress>> {
            val request = RequestPayload().toJsonObject()
            val taskTypes = JSONArray()
            types.forEach { taskTypes.put(it) }
            request.put("task_types", taskTypes)
            return jsonClient.getDefaultApi().post(BATCH_GET_PATH, request)
                .map { parseTaskMap(it) }
        }

        /**
         * Asks only for set_profile_interest and maps the reply to that entry's curStage, or null
         * when the map has no such key.
         */
        fun fetchProfileStage(): Observable<TaskItem?> {
            return fetchBatchTasks(
                arrayListOf(
                    "set_profile_interest"
                )
            ).map { getInterestStage(it) }
        }

        /** The novice check-in task's state, as RewardViewModel.loadRewardInfo reads it. */
        fun fetchSignInInfo(): Observable<NoviceSignInTaskInfo> {
            val request = RequestPayload().toJsonObject()
            return jsonClient.createApi(NoviceSignInTaskInfo::class.java).post(NOVICE_SIGN_IN_PATH, request)
        }

        fun fetchTasksSummary(): Observable<TaskRewardInfo> {
            val request = RequestPayload().toJsonObject()
            return jsonClient.createApi(TaskRewardInfo::class.java).post(TASKS_SUMMARY_PATH, request)
        }

        /**
         * With org.json, putting a null value removes the key, so a null taskType sends a body
         * without task_type.
         */
        fun triggerTaskAction(taskType: String?) {
            val request = RequestPayload().toJsonObject()
            request.put("task_type", taskType)
            // Uses raw() and returns Unit, so the caller never sees the reply.
            jsonClient.raw()
                .post(TRIGGER_TASK_ACTION_PATH, request)
                .subscribeFlowableIoIgnoringErrors()
        }

        val jsonClient: ClientInitializer
            get() = ClientInitializer

        private fun getInterestStage(map: Map<String, TaskProgress>): TaskItem? {
            return map["set_profile_interest"]?.curStage
        }

        /**
         * The tasks array is turned back into a string for JsonUtils. A missing array gives an
         * empty list, but the flag is still returned. optBoolean reads false when the key is
         * absent.
         */
        private fun parseHomeTasks(it: JSONObject): Pair<List<TaskProgress>, Boolean> {
            val json = it.optJSONArray("tasks")?.toString() ?: ""
            val hideTaskEnter: Boolean = it.optBoolean("hide_task_entery")
            if (json.isEmpty()) {
                return Pair(emptyList(), hideTaskEnter)
            }

            val array = JsonUtils.fromJsonArray(json, TaskProgress::class.java)
            val tasks = array?.toList() ?: emptyList()
            return Pair(tasks, hideTaskEnter)
        }

        private fun parseTaskMap(it: JSONObject): Map<String, TaskProgress> {
            // opt gives null for a missing task_map, which becomes an empty string and then an
            // empty map.
            val json = it.opt("task_map")?.toString() ?: ""
            if (json.isEmpty()) {
                return emptyMap()
            }

            val array = JsonUtils.fromJsonMap(json, String::class.java, TaskProgress::class.java)
            // A null result from fromJsonMap also falls back to an empty map.
            return array ?: emptyMap()
        }
    }
}
