/*
 * Groups the sign-in, award, exchange-code and task-report calls in a companion object; each
 * builds a JSON body or path and maps the JSON reply into a Boolean or a listener call. The two
 * query methods return Observables for callers to subscribe to, with parsing done after
 * observeOnMain. activateExchangeCode and reportTaskEvent subscribe themselves. Activation can be
 * bound to a lifecycle and delivers results through resultListener, while reports go through
 * subscribeBackgroundIgnoringErrors with no result returned.
 */
package app.task

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import account.AccountFacade
import app.headers.ClientInitializer
import app.rx.observeOnMain
import app.rx.subscribeBackgroundIgnoringErrors
import app.rx.takeUntilLifecycleStop
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.TimeUnit

internal interface TaskApi {
    companion object TaskApiClient {
        const val SIGN_STATUS_PATH = "/api/usersign/v1/today_sign_status"
        const val EXIST_AWARD_PATH = "/api/app/task/v1/user_task/exist_award"
        const val ACTIVATE_CODE_PATH = "/conductance/v1/exchange_code/activate"
        const val TASK_REPORT_PATH = "/api/app/task/v1/task_event/report"

        fun querySignStatus(): Observable<Boolean> = ClientInitializer.getDefaultApi()
            .get(SIGN_STATUS_PATH)
            .observeOnMain()
            .map { json -> parseSignStatus(json) }

        /**
         * isStageTask is nullable, so put resolves to the Object overload. In org.json a null
         * value removes the key, so passing null leaves is_stage_task out of the body.
         */
        fun queryExistAward(isStageTask: Boolean? = false): Observable<Boolean> {
            val body = JSONObject().apply {
                put("user_id", AccountFacade.getCurrentUserId())
                put("is_stage_task", isStageTask)
            }

            return ClientInitializer.getDefaultApi()
                .post(EXIST_AWARD_PATH, body)
                .observeOnMain()
                .map { json -> parseExistAward(json) }
        }

        /**
         * 兑换码激活
         * @param lifecycleOwner 不为 null 时请求绑定其生命周期；为 null 时请求不绑定生命周期。
         */
        @SuppressLint("CheckResult")
        fun activateExchangeCode(
            lifecycleOwner: LifecycleOwner?,
            code: String,
            resultListener: (code: Int, amount: Int) -> Unit
        ) {
            val body = JSONObject().apply {
                put("exchange_code", code)
            }
            val request = ClientInitializer.getApi().post(ACTIVATE_CODE_PATH, body)
            val source = if (lifecycleOwner != null) {
                request.takeUntilLifecycleStop(lifecycleOwner)
            } else {
                request
            }
            // The returned Disposable is dropped, hence the CheckResult suppression; the caller
            // learns the outcome only through resultListener.
            source.observeOnMain()
                .subscribe(
                    { json -> handleActivateResponse(resultListener, json) },
                    { _ -> handleActivateError(resultListener) }
                )
        }

        fun reportDefaultTask() {
            reportTaskEvent(6)
        }

        /** Called after a share went out; the share counts as the default task event (no other type is named). */
        fun onShareSuccess() = reportDefaultTask()

        /**
         * The timestamp is sent in whole seconds: for example, 1700000123456 ms becomes
         * 1700000123.
         */
        fun reportTaskEvent(taskType: Int) {
            val body = JSONObject().apply {
                put("user_id", AccountFacade.getCurrentUserId())
                put("event_type", taskType)
                put("timestamp", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()))
            }
            ClientInitializer.getApi()
                .post(TASK_REPORT_PATH, body)
                .observeOnMain()
                .subscribeBackgroundIgnoringErrors()
        }

        /**
         * Returns true only when the reply carries is_sign and optBoolean reads it as false. A
         * missing key gives false, and a non-boolean value reads as false and so gives true.
         */
        private fun parseSignStatus(json: JSONObject): Boolean {
            if (json.has("is_sign").not()) {
                return false
            }
            return json.optBoolean("is_sign").not()
        }

        /**
         * A missing exist gives false; otherwise optBoolean also accepts the strings "true" or
         * "false" and yields false for any other type.
         */
        private fun parseExistAward(json: JSONObject): Boolean {
            if (json.has("exist").not()) {
                return false
            }
            return json.optBoolean("exist")
        }

        /**
         * On code 0 the amount is data.reward, falling back to 0 when data or reward is missing.
         * Any other code, including -1 when code is absent, is passed on with amount 0.
         */
        private fun handleActivateResponse(
            resultListener: (code: Int, amount: Int) -> Unit,
            json: JSONObject
        ) {
            val code = json.optInt("code", -1)
            if (code == 0) {
                val rewardAmount = json.optJSONObject("data")?.optInt("reward", 0) ?: 0
                resultListener(code, rewardAmount)
            } else {
                resultListener(code, 0)
            }
        }

        /**
         * Request or parse errors are reported as code -1, the same value a reply without a code
         * produces, so the listener cannot tell them apart.
         */
        private fun handleActivateError(resultListener: (code: Int, amount: Int) -> Unit) {
            resultListener(-1, 0)
        }
    }
}
