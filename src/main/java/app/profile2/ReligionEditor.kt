/*
 * Lets the user pick a religion from a loaded option list in a single-choice dialog and saves the
 * choice. Opening needs an Activity and a network connection. It loads the options, then the
 * current profile, and only then builds the dialog. A new choice is set on the profile and sent.
 * The dialog closes when the server answers true. The callback-style request is wrapped in an
 * Observable, so its result can be handled on the main thread.
 */
package app.profile2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import account.AbstractAccountManager
import account.UserSelectItem
import app.choice.SelectionDialog
import network.NetworkUtil
import app.common.localizedItemName as localizedName
import app.model.UserRequests
import app.model.UserProfileDetail
import app.online.UserProfileRepository
import app.rx.observeOnMain
import ui.toast.ToastUtil
import com.soldavik.android.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object ReligionEditor {

    fun openReligionEditor(
        context: Context,
        from: String = "other"
    ) {
        // A non-Activity context returns silently, because the dialog is shown on an Activity and
        // checked with isDestroyed.
        if (context !is Activity) return
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToastResource(context, R.string.ludo_play_net_error)
            return
        }
        // Loads run nested: options first, then the profile. A null profile ends the flow without
        // a dialog.
        UserInfoConfigCache.loadReligions { religions ->
            UserProfileRepository.loadCurrentProfile { profile ->
                if (profile == null) return@loadCurrentProfile
                showReligionDialog(context, religions, profile, from)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun showReligionDialog(
        context: Activity,
        configs: List<UserSelectItem>?,
        userinfo: UserProfileDetail,
        from: String
    ) {
        // Both checks run after the asynchronous loads. An empty option list, or an Activity
        // destroyed in the meantime, shows nothing.
        if (configs.isNullOrEmpty()) return
        if (context.isDestroyed) return
        // Stays -1 when no option key equals the profile's religion key. Otherwise it is the first
        // match.
        var checkedIndex = -1
        configs.forEachIndexed { index, config ->
            val valueId = userinfo.religion?.key
            // only the first matching entry is preselected
            if (checkedIndex == -1 && valueId == config.key) {
                checkedIndex = index
            }
        }

        val items = configs.map { it.localizedName() }
        val dialogBuilder = SelectionDialog()
        dialogBuilder.setItems(items)
        dialogBuilder.setKey(context.getString(R.string.lago_title_edit_religion))
        dialogBuilder.setDismissOnSelect(true)
        dialogBuilder.addSelectedIndex(checkedIndex)
        // Only the first selected position is used. Choosing the already saved entry or a negative
        // position sends no request. Errors are swallowed and the dialog stays open.
        dialogBuilder.setOnSelectionChanged { choosePos ->
            val pos = choosePos.getOrNull(0) ?: return@setOnSelectionChanged
            if (pos == checkedIndex || pos < 0) return@setOnSelectionChanged
            ProfileEditTracker.trackSubmit("religion", from)
            // The position indexes configs directly, because items was mapped from configs in the
            // same order.
            buildSaveObservable(configs[pos], userinfo)
                .observeOnMain()
                .subscribe({
                    if (it) {
                        ActionDispatcher.bumpClickCount()
                        dialogBuilder.dismiss()
                    }
                }, {})
        }
        dialogBuilder.show(context)
    }

    @SuppressLint("CheckResult")
    private fun buildSaveObservable(
        religion: UserSelectItem,
        myProfile: UserProfileDetail
    ): Observable<Boolean> {
        // create runs saveReligion on each subscription, so every subscribe sends a fresh request.
        return Observable.create { emitter ->
            saveReligion(myProfile, religion, emitter)
        }
    }

    private fun saveReligion(
        myProfile: UserProfileDetail,
        religion: UserSelectItem,
        emitter: ObservableEmitter<Boolean>
    ) {
        // exportTo is applied first and the religion is set after it, so the chosen religion wins
        // over anything exportTo wrote.
        AbstractAccountManager.getInstance().getSessionInfo().exportTo(myProfile)
        myProfile.religion = religion
        UserRequests.updateUserInfo(myProfile).subscribe(
            { emitResult(emitter, it) },
            { emitError(emitter, it) }
        )
    }

    /**
     * The subscriber gets exactly one true or false, followed by completion.
     */
    private fun emitResult(emitter: ObservableEmitter<Boolean>, value: Boolean) {
        emitter.onNext(value)
        emitter.onComplete()
    }

    private fun emitError(emitter: ObservableEmitter<Boolean>, throwable: Throwable) {
        emitter.onError(throwable)
    }
}
