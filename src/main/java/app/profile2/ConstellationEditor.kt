/*
 * Lets the user change the constellation field of their own profile. editConstellation checks for
 * an Activity and a network, then waits on two callbacks in turn: the option list from
 * UserInfoConfigCache, then the current profile from UserProfileRepository. showPicker then opens
 * a single-choice dialog. A pick that differs from the stored one is tracked, written into the
 * profile object and sent with UserRequests.updateUserInfo. The dialog is dismissed only when that
 * request reports true.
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
import app.rx.RxExtensions
import com.soldavik.android.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import ui.toast.ToastUtil

/**
 * Opens a single-choice dialog for the constellation field and saves a changed pick through
 * UserRequests, reporting the change to ProfileEditTracker.
 */
object ConstellationEditor {

    /**
     * Non-Activity contexts are ignored without a message, because the dialog is shown on an
     * Activity; from is passed on unchanged as the tracking source.
     */
    fun editConstellation(context: Context, from: String = "other") {

        if (context is Activity) {

            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showToastResource(context, R.string.ludo_play_net_error)
                return
            }

            // Both loads answer through callbacks, so the picker may open some time after this
            // call, and a null profile ends the flow without feedback.
            UserInfoConfigCache.loadConstellations { configs ->
                UserProfileRepository.loadCurrentProfile { detail ->
                    if (detail != null) {
                        showPicker(context, configs, detail, from)
                    }
                }
            }
        }
    }

    private fun showPicker(context: Activity, configs: List<UserSelectItem>?, userinfo: UserProfileDetail, from: String) {
        if (configs.isNullOrEmpty()) return
        // The Activity can be destroyed while the two loads are pending, so this is checked just
        // before the dialog is built.
        if (context.isDestroyed) return

        // Gives -1 when the profile has no constellation or its key is not in the list. Example:
        // keys [a, b, c] with stored key b give 1.
        val selectedIndex = configs.indexOfFirst { it.key == userinfo.constellation?.key }

        // 准备数据源
        val items = configs.map { it.localizedName() }

        SelectionDialog().apply {
            setItems(items)
            setKey(context.getString(R.string.lago_title_edit_constellation))
            setDismissOnSelect(true)
            addSelectedIndex(selectedIndex)
            setOnSelectionChanged { choosePos ->
                if (choosePos.isNotEmpty()) {
                    val newIndex = choosePos[0]
                    // With the example above, picking row 1 again sends nothing, and any valid row
                    // counts as a change when selectedIndex is -1.
                    if (newIndex != selectedIndex && newIndex >= 0) {
                        ProfileEditTracker.trackSubmit("constellation", from)

                        RxExtensions.observeFlowableOnMain(createSaveConstellation(configs[newIndex], userinfo)).subscribe({
                            if (it) {
                                ActionDispatcher.bumpClickCount()
                                dismiss()
                            }
                        }, {

                        })
                    }
                }
            }
        }.show(context)

    }


    @SuppressLint("CheckResult")
    private fun createSaveConstellation(constellation: UserSelectItem, myProfile: UserProfileDetail): Observable<Boolean> = Observable.create<Boolean> {

        val onSuccess: (Boolean) -> Unit = { res ->
            it.emitResult(res)
        }
        val onError: (Throwable) -> Unit = { error ->
            it.emitError(error)
        }
        // Session fields are copied into the profile first, then the new value is set on this same
        // object, so the caller's userinfo is already changed when the request goes out.
        AbstractAccountManager.getInstance().getSessionInfo().exportTo(myProfile)
        myProfile.constellation = constellation
        UserRequests.updateUserInfo(myProfile).subscribe(onSuccess, onError)
    }

    /**
     * One value followed by completion, so the subscriber in showPicker receives a single true or
     * false.
     */
    private fun ObservableEmitter<Boolean>.emitResult(result: Boolean) {
        onNext(result)
        onComplete()
    }

    private fun ObservableEmitter<Boolean>.emitError(error: Throwable) {
        onError(error)
    }


}
