/*
 * Lets the user change the education field of their own profile, in the same steps as the
 * constellation editor. After the Activity and network checks, it loads the education options from
 * UserInfoConfigCache and then the current profile. A dialog is shown with the stored choice
 * marked. Only a different pick is tracked and saved through UserRequests.updateUserInfo, and the
 * dialog closes once that call reports true.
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
 * Opens a single-choice dialog for the education field and saves a changed pick through UserRequests,
 * reporting the change to ProfileEditTracker.
 */
object EducationEditor {

    fun editEducation(context: Context, from: String = "other") {

        // Without an Activity nothing happens; from only feeds ProfileEditTracker.
        if (context is Activity) {

            if (!NetworkUtil.isNetworkAvailable(context)) {
                ToastUtil.showToastResource(context, R.string.ludo_play_net_error)
                return
            }

            // The profile is requested only after the option list has arrived, and a null profile
            // stops the flow quietly.
            UserInfoConfigCache.loadEducations { configs ->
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
        // Guards against the Activity closing while the loads were running.
        if (context.isDestroyed) return

        // Gives -1 if education is null or its key is missing from configs. For example, keys [x,
        // y] with stored key x give 0.
        val selectedIndex = configs.indexOfFirst { it.key == userinfo.education?.key }

        // 准备数据源
        val items = configs.map { it.localizedName() }

        SelectionDialog().apply {
            setItems(items)
            setKey(context.getString(R.string.lago_title_edit_education))
            setDismissOnSelect(true)
            addSelectedIndex(selectedIndex)
            setOnSelectionChanged { choosePos ->
                if (choosePos.isNotEmpty()) {
                    val newIndex = choosePos[0]
                    // Re-selecting the stored row (0 in the example) is a no-op; with
                    // selectedIndex -1, every valid row is treated as new.
                    if (newIndex != selectedIndex && newIndex >= 0) {
                        ProfileEditTracker.trackSubmit("education", from)

                        RxExtensions.observeFlowableOnMain(createSaveEducation(configs[newIndex], userinfo)).subscribe({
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
    private fun createSaveEducation(education: UserSelectItem, myProfile: UserProfileDetail): Observable<Boolean> = Observable.create<Boolean> {

        val onSuccess: (Boolean) -> Unit = { res ->
            it.emitResult(res)
        }
        val onError: (Throwable) -> Unit = { error ->
            it.emitError(error)
        }
        // Session data is exported into the passed profile before education is replaced on that
        // same object, which is then sent whole.
        AbstractAccountManager.getInstance().getSessionInfo().exportTo(myProfile)
        myProfile.education = education
        UserRequests.updateUserInfo(myProfile).subscribe(onSuccess, onError)
    }

    /**
     * Emits exactly one result and completes, matching the single-shot subscriber in showPicker.
     */
    private fun ObservableEmitter<Boolean>.emitResult(result: Boolean) {
        onNext(result)
        onComplete()
    }

    private fun ObservableEmitter<Boolean>.emitError(error: Throwable) {
        onError(error)
    }


}
