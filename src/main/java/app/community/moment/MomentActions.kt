/*
 * Gathers the user-facing actions on a community moment: previewing its images, opening its author
 * or detail page, and the share, pin, unpin and delete flows. The server-backed flows share one
 * shape. A dialog or direct call starts a CommunityApi request, and its Boolean result goes to an
 * on...Success handler. Both a false result and a thrown error end in an on...Error handler that
 * shows the same failure toast. Successful pin and unpin change the passed MomentData in place and
 * post it on RxBus, while a successful delete posts only its MomentId.
 */
package app.community.moment

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import app.chat.ui.ReferBuilder
// The report page opens through UserBlockManager.openReportPage.
import app.chat.ui.UserBlockManager
import app.community.CommunityApi
import app.community.MomentData
import app.dialog4.ConfirmDialog
import app.datepicker.addCancelButton
import app.media2.MediaItem
import app.media2.setRawUrlAndResolve
import app.media2.updateVisibleRect
import app.moment.model.ContentHolder
import app.moment.model.MomentId
import app.rx.RxBus
import app.rx.observeFlowableOnMain
import app.rx.observeFlowableOnMainThread
import account.AccountFacade
import com.soldavik.android.R
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import ui.toast.ToastUtil.showToastResource

object MomentActions {

    fun previewTextImages(view: View, position: Int, data: MomentData?) {
        if (data == null) {
            return
        }
        // Empty URLs are dropped before indexing, so position counts only non-empty entries: for
        // [a, "", c] a position of 1 opens c.
        val urls = data.imageList?.filter { it.isNotEmpty() } ?: emptyList()
        val mediaItems = ArrayList<MediaItem>()
        // pos stays 0 unless position matches an index in the list, so an out-of-range position,
        // such as 5 for three images, opens the first image.
        var pos = 0
        urls.forEachIndexed { index, url ->
            if (index == position) {
                pos = position
            }
            val mediaItem = MediaItem()
            mediaItem.setRawUrlAndResolve(url)
            // Each item records the on-screen rect of the same tapped view, whichever image it
            // holds.
            mediaItem.updateVisibleRect(view)
            mediaItems.add(mediaItem)
        }
        // Items are built before the context check, so with no context the work is discarded and
        // nothing opens.
        val context = view.context ?: return
        MediaBrowseActivity.start(context, mediaItems, pos)
    }

    fun onMomentShareChecked(context: Context, data: MomentData, success: Boolean) {
        if (success) {
            UserBlockManager.openReportPage(
                context,
                "moment",
                ReferBuilder("community_moment").fromMoment(data)
            )
        } else {
            showToastResource(context, R.string.lago_moment_post_is_deleted)
        }
    }

    // Only continues when the server confirms the moment still exists
    @SuppressLint("CheckResult")
    fun shareMoment(context: Context, momentData: MomentData?) {
        if (momentData == null) {
            return
        }
        // The subscription's Disposable is not kept; that ignored result is what the CheckResult
        // suppression covers, and the same holds for the pin, unpin and delete requests. A true
        // status goes on to the report page, and a false one shows the deleted-post toast.
        CommunityApi.fetchMomentStatus(momentData.momentId)
            .observeFlowableOnMain()
            .subscribe(
                { onMomentShareChecked(context, momentData, it) },
                { onShareError(context, it) }
            )
    }

    @SuppressLint("CheckResult")
    fun pinMoment(context: Context, data: MomentData) {
        CommunityApi.topMoment(data.momentId)
            .observeFlowableOnMainThread()
            .subscribe(
                { onPinSuccess(data, context, it) },
                { onPinError(context, it) }
            )
    }

    /**
     * from defaults to "moment" and is passed unchanged to the profile screen.
     */
    fun openAuthor(context: Context, data: MomentData?, from: String = "moment") {
        data ?: return
        val userInfo = data.userInfo
        val userId = data.userIdAlias
        // Without a user id nothing opens, even when full user info is present.
        if (userId == null) return

        // Full user info, when loaded, is passed as extras; otherwise the profile is launched by
        // id alone.
        if (userInfo == null) {
            UserInfoActivity.Navigator.launchByUserId(context, userId, from = from)
        } else {
            UserInfoActivity.Navigator.launchWithExtras(context, userInfo, from = from)
        }
    }

    fun showDeleteDialog(context: Context, data: MomentData?) {
        data ?: return
        // Deletion starts only from the positive button, after the dialog is dismissed; cancelling
        // or tapping outside just closes it.
        ConfirmDialog.Builder(context).setTitleRes(R.string.tips).setMessageRes(R.string.lago_moment_delete_tips)
            .setCancelable(true).addCancelButton {
                    dialog, _ -> dialog.dismiss()
            }.setPositiveButtonRes(R.string.lago_common_delete) { dialog, _ ->
                dialog.dismiss()
                deleteMoment(context, data)
            }.show()
    }

    @SuppressLint("CheckResult")
    fun unpinMoment(context: Context, data: MomentData) {
        CommunityApi.unpinMoment(data.momentId)
            .observeFlowableOnMainThread()
            .subscribe(
                { onUnpinSuccess(data, context, it) },
                { onUnpinError(context, it) }
            )
    }

    /**
     * Same index rule as previewTextImages but without filtering, so every Uri becomes an item.
     */
    fun previewImages(view: View, position: Int, imageList: List<Uri>?) {
        imageList ?: return

        val mediaItems = ArrayList<MediaItem>()
        var pos = 0
        imageList.forEachIndexed { index, uri ->
            if (index == position) {
                pos = position
            }
            val mediaItem = MediaItem()
            mediaItem.setRawUrlAndResolve(uri.toString())
            mediaItem.updateVisibleRect(view)
            mediaItems.add(mediaItem)
        }

        val context = view.context ?: return
        MediaBrowseActivity.start(context, mediaItems, pos)
    }

    @SuppressLint("CheckResult")
    fun deleteMoment(context: Context, data: MomentData?) {
        data ?: return
        CommunityApi.deleteMoment(data.momentId)
            .observeFlowableOnMainThread()
            .subscribe(
                { onDeleteSuccess(context, data, it) },
                { onDeleteError(context, it) }
            )
    }

    fun showMoreActions(view: View, data: MomentData?) {
        data ?: return
        MomentPopups.showPopup(view, data)
    }

    fun showPinToggleDialog(context: Context, data: MomentData?) {
        data ?: return

        if (!AccountFacade.isGuestMode) {
            return
        }

        // isTopAlias picks the dialog: a pinned moment is offered unpin and any other is offered
        // pin. Each confirm button dismisses the dialog before sending its request.
        if (data.isTopAlias) {
            ConfirmDialog.Builder(context).setTitleRes(R.string.tips).setMessageRes(R.string.lago_moment_unpin_confirm)
                .setCancelable(true).addCancelButton {
                        dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButtonRes(R.string.lago_moment_unpin) { dialog, _ ->
                    dialog.dismiss()
                    unpinMoment(context, data)
                }.show()
        } else {
            ConfirmDialog.Builder(context).setTitleRes(R.string.tips).setMessageRes(R.string.lago_moment_pin_confirm)
                .setCancelable(true).addCancelButton {
                        dialog, _ ->
                    dialog.dismiss()
                }.setPositiveButtonRes(R.string.lago_moment_pin) { dialog, _ ->
                    dialog.dismiss()
                    pinMoment(context, data)
                }.show()
        }
    }

    /**
     * success is the server's Boolean; false is treated like an error with a null throwable,
     * giving the generic failure toast. On true, isTop is set on the passed instance before
     * posting, so listeners receive the updated object.
     */
    fun onPinSuccess(data: MomentData, context: Context, success: Boolean) {
        if (success) {
            data.isTop = true
            RxBus.getInstance().post(ContentHolder(data))
        } else {
            onPinError(context, null)
        }
    }

    /**
     * The throwable is ignored here and in the other error handlers; every failure shows the same
     * operation-failed toast.
     */
    fun onShareError(context: Context, throwable: Throwable?) {
        showToastResource(context, R.string.lago_user_operation_fail)
    }

    fun onPinError(context: Context, throwable: Throwable?) {
        showToastResource(context, R.string.lago_user_operation_fail)
    }

    /**
     * Mirror of onPinSuccess, clearing isTop instead of setting it before the same bus post.
     */
    fun onUnpinSuccess(data: MomentData, context: Context, success: Boolean) {
        if (success) {
            data.isTop = false
            RxBus.getInstance().post(ContentHolder(data))
        } else {
            onUnpinError(context, null)
        }
    }

    fun onUnpinError(context: Context, throwable: Throwable?) {
        showToastResource(context, R.string.lago_user_operation_fail)
    }


    /**
     * After a successful delete, only the moment's id travels on the bus, together with a success
     * toast.
     */
    fun onDeleteSuccess(context: Context, data: MomentData, success: Boolean) {
        if (success) {
            showToastResource(context, R.string.lago_moment_delete_success)
            RxBus.getInstance().post(MomentId(data.momentId))
        } else {
            onDeleteError(context, null)
        }
    }

    fun onDeleteError(context: Context, throwable: Throwable?) {
        showToastResource(context, R.string.lago_user_operation_fail)
    }

    fun openMomentDetail(view: View, data: MomentData?) {
        val context = view.context ?: return
        data ?: return

        // The source tag is "profile" only when the context is a UserInfoActivity instance itself;
        // any other host, including a wrapper around one, reports "posts_list".
        val from = if (context is UserInfoActivity) "profile" else "posts_list"
        MomentDetailActivity.openMoment(context, data, from)
    }
}
