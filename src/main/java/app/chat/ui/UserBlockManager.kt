/*
 * Keeps an in-memory set of blocked user ids and runs the block, unblock and report flows around
 * it. The set is filled once from the server by loadBlockList; after that, block and unblock
 * change it directly when their request succeeds, and each posts an event on RxBus. The confirm
 * dialogs wrap these actions: each positive button starts the async request and then dismisses at
 * once. A report is sent either as a quick POST built from the ReferBuilder's JSON or by opening
 * an H5 page with the params added to its URI.
 */
package app.chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import app.common.ActivityTracker
import app.common.Navigator
import app.dialog4.ConfirmDialog
import app.datepicker.addCancelButton
import app.h5.H5Links
import app.headers.ClientInitializer
import app.json2.copyJsonInto
import app.model.UserRequests
import app.rx.RxBus
import app.rx.RxExtensions
import app.report.StatReporter
import app.stats.StatEvents
import app.network2.postRequest
import net.prilenor.RequestPayload
import com.soldavik.android.R
import ui.toast.ToastUtil

object UserBlockManager {

    /**
     * Shared by the loader and the block/unblock callbacks; ids are kept as strings so they match
     * the targetId strings passed in, and getBlockedIds hands out a copy.
     */
    @JvmField
    var blockedIds = mutableSetOf<String>()
    @Volatile
    @JvmField
    var blockListLoaded = false

    /**
     * 拉取黑名单（分页，pageSize=100）。拉取成功后不再重复拉取：
     * - 后续所有拉黑/解除操作直接增删本地 [blockedIds]，不再重新拉取
     */
    @SuppressLint("CheckResult")
    fun loadBlockList() {
        if (blockListLoaded) return
        // Only the first page is requested, from an empty cursor with up to 100 entries, so ids
        // beyond that page are not in the local set.
        UserRequests.fetchBlockListPage(cursor = "", pageSize = 100)
            .subscribe({ result ->
                blockListLoaded = true
                // A null items list adds nothing; numeric user ids become strings here.
                blockedIds.addAll(result.items?.map { it.userId.toString() } ?: emptyList())
            }, RxExtensions.getEmptyErrorConsumer())
    }

    /**
     * 返回本地黑名单的副本。
     */
    fun getBlockedIds(): Set<String> = blockedIds.toSet()

    /**
     * 显示举报确认弹窗，用户确认后发送举报请求。
     */
    fun showReportConfirm(context: Context, from: String, reportParams: ReferBuilder) {
        ConfirmDialog.Builder(context)
            .setTitleRes(R.string.lago_user_report_confirm_title)
            .setMessageRes(R.string.lago_user_report_confirm_tips)
            .setCancelable(true)
            .addCancelButton { dialog, which -> dialog.dismiss() }
            .setPositiveButtonRes(R.string.lago_common_report) { dialog, which ->
                sendQuickReport(context, reportParams)
                // The report request is async, so the dialog closes without waiting for the
                // response.
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 发起 quick_report_chat_msg 异步请求，成功时用 Toast 提示。
     */
    @SuppressLint("CheckResult")
    fun sendQuickReport(context: Context, reportParams: ReferBuilder) {
        // Starts from an empty RequestPayload JSON object and copies every field of reportParams'
        // JSON into it.
        val payload = RequestPayload().run {
            toJsonObject().also { jb ->
                copyJsonInto(jb, reportParams.toJson())
            }
        }
        // The response is observed on the main thread so the toast can show; any error goes to the
        // empty consumer and the user sees nothing.
        RxExtensions.observeFlowableOnMainThread(
            ClientInitializer.jsonData()
                .postRequest("/api/app/report/v1/report/quick_report_chat_msg", payload)
        ).subscribe({ response ->
            ToastUtil.showToastResource(context, R.string.lago_user_report_success)
        }, { })
    }

    /**
     * 打开举报 H5 页面。
     */
    fun openReportPage(context: Context, from: String, reportParams: ReferBuilder) {
        // Only these two sources set a type; any other from value leaves the params' existing type
        // unchanged.
        if (from == "user_profile") {
            reportParams.setType("user_profile")
        } else if (from == "chat_msg") {
            reportParams.setType("chat_msg")
        }
        // from goes into the report URL as a query parameter, then reportParams.buildUri adds its
        // own parameters to that URI, and from is passed again as the source.
        val uri = Uri.parse(H5Links.report())
            .buildUpon()
            .appendQueryParameter("from", from)
            .build()
        Navigator.openUrlWithSource(context, reportParams.buildUri(uri).toString(), from)
    }

    /**
     * 拉黑指定用户，成功后加入本地黑名单并发送通知。
     *
     * @param targetId 用户ID
     * @param from 来源标识
     */
    @SuppressLint("CheckResult")
    fun block(targetId: String?, from: String) {
        // A null or non-numeric targetId is sent as user id 0.
        RxExtensions.observeFlowableOnMainThread(UserRequests.blockUser(targetId?.toLongOrNull() ?: 0L))
            .subscribe({ success ->
                if (success) {
                    // A null targetId is stored as an empty string.
                    blockedIds.add(targetId ?: "")
                    ToastUtil.showToastResource(ActivityTracker.currentContext(), R.string.lago_user_block_add_success)
                    // Block posts UidHolder while unblock posts TargetUid, so listeners can tell
                    // the two events apart by type.
                    RxBus.getInstance().post(UidHolder(targetId))
                }
            }, { })
    }

    /**
     * 显示拉黑二次确认弹窗。用户确认后执行拉黑操作。
     */
    fun showBlockConfirm(context: Context, targetId: String?, from: String) {
        ConfirmDialog.Builder(context)
            .setTitleRes(R.string.lago_user_block_confirm_title)
            .setMessageRes(R.string.lago_user_block_confirm_tips)
            .setCancelable(true)
            .addCancelButton { dialog, which -> dialog.dismiss() }
            .setPositiveButtonRes(R.string.lago_common_block) { dialog, which ->
                StatReporter.report(StatEvents.createEvent("black_second_confirm_popup_click")
                    .putValue("from", from))
                // The click event is reported before the request starts, so it counts confirms
                // whether or not the block succeeds.
                block(targetId, from)
                dialog.dismiss()
            }
            .apply {
                // Runs while the builder is set up, just before show, so each dialog shown logs
                // one show event.
                StatReporter.report(StatEvents.createEvent("black_second_confirm_popup_show")
                    .putValue("from", from))
            }
            .show()
    }

    /**
     * 确认移除确认弹窗。用户确认后执行解除拉黑操作。
     */
    fun showRemoveConfirm(context: Context, targetId: String?, from: String) {
        ConfirmDialog.Builder(context)
            .setTitleRes(R.string.lago_user_block_remove_confirm_title)
            .setMessageRes(R.string.lago_user_block_remove_confirm_tips)
            .setCancelable(true)
            .addCancelButton { dialog, which -> dialog.dismiss() }
            .setPositiveButtonRes(R.string.dialog_button_text_confirm) { dialog, which ->
                unblock(targetId, from)
                dialog.dismiss()
            }
            .show()
    }

    /**
     * 解除拉黑，成功后从本地黑名单移除并发送通知。
     */
    @SuppressLint("CheckResult")
    fun unblock(targetId: String?, from: String) {
        // Same fallback as block: an id that can't be parsed is sent as 0.
        RxExtensions.observeFlowableOnMainThread(UserRequests.unblockUser(targetId?.toLongOrNull() ?: 0L))
            .subscribe({ success ->
                if (success) {
                    ToastUtil.showToastResource(ActivityTracker.currentContext(), R.string.lago_user_block_remove_success)
                    // Removing an id that is not in the set, such as null, leaves the set
                    // unchanged.
                    blockedIds.remove(targetId)
                    RxBus.getInstance().post(TargetUid(targetId))
                }
            }, { })
    }
}
