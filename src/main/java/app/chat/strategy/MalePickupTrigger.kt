/*
 * Popup task whose body runs only while the inherited started flag is unset: it sends the
 * intimate-call trigger for a current user who has a valid id and is not male, then calls start().
 */
package app.chat.strategy

import account.AccountFacade
import account.hasValidId
import account.isNotMale
import analytics.PopupTask
import androidx.fragment.app.FragmentActivity
import app.model.StrategyMsgApi
import logging.Logger

class MalePickupTrigger : PopupTask() {
    override fun show(activity: FragmentActivity) {
        if (started) {
            return
        }

        val user = AccountFacade.getCurrentUserInfo()
        if (user.hasValidId() && user.isNotMale()) {
            Logger.log(StrategyChatLog.TAG, "MALE PickupTrigger sendCallTrigger")
            StrategyMsgApi.sendIntimateCallMaleTrigger()
        }

        start()
    }
}
