/*
 * Holds the profile state for the chat screen: album URLs, the profile itself, an upload flag and
 * a completeness score. Creating the view model loads the say-hi state and fetches prop data into
 * userLiveData. refreshInfo and loadChatInfo each fetch a profile, post its album and profile, or
 * nulls, and then recompute the score. uploadImages sends the album and drops rejected URLs from
 * the list.
 */
package chat.viewmodel

import android.annotation.SuppressLint
import account.AccountFacade
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bean.PropInfoBean
import app.chat.SayHiManager
import app.common.ClickThrottle
import app.common.isCustomAvatar
import app.gift.GiftApi
import app.model.ConfigRepository
import app.model.UserProfileDetail
import app.online.UserProfileRepository
import app.context.AppContextHolder
import com.soldavik.android.R
import ui.toast.ToastUtil

class ImChatViewModel : ViewModel() {

    /**
     * Null when no profile is loaded or the profile has no album images.
     */
    val imageUrls = MutableLiveData<MutableList<String>>()
    val chatInfo = MutableLiveData<UserProfileDetail?>()
    val uploading = MutableLiveData<Boolean>()
    val throttle = ClickThrottle(500)
    val progress = MutableLiveData(0)
    val imageCount: Int
        get() = imageUrls.value?.size ?: 0

    init {
        subscribeMessages()
    }

    fun clearImages() {
        // postValue delivers later on the main thread, so value read right after still holds the
        // old data.
        imageUrls.postValue(null)
        chatInfo.postValue(null)
    }

    var userLiveData = MutableLiveData<PropInfoBean>()

    @SuppressLint("CheckResult")
    private fun subscribeMessages() {
        SayHiManager.loadSayHiState()
        // On success the prop data is posted, and on error null is posted.
        GiftApi.fetchPropData("im_say").subscribe(
            { data2 -> onLoadSuccess(data2) },
            { err -> onLoadError(err) }
        )
    }

    private fun onLoadSuccess(data: PropInfoBean?) {
        userLiveData.postValue(data)
    }

    private fun onLoadError(err: Throwable) {
        userLiveData.postValue(null)
    }

    private val fetchThrottle = ClickThrottle()

    fun refreshInfo() {
        // Returns without loading whenever tryPass answers true; this throttle is separate from
        // the one used by loadChatInfo.
        if (fetchThrottle.tryPass()) return
        UserProfileRepository.loadCurrentProfile(false) { profile ->
            if (profile != null) {
                imageUrls.postValue(profile.albumImages?.toMutableList())
                chatInfo.postValue(profile)
            } else {
                imageUrls.postValue(null)
                chatInfo.postValue(null)

            }
            computeProgress(profile)
        }
    }

    /**
     * Scores 2 per album image, 2 more when the avatar is not custom, and 10 for each filled
     * field. For example, three images, a custom avatar, a city and a job give 6 + 0 + 10 + 10 =
     * 26. A null profile scores 0.
     */
    private fun computeProgress(info: UserProfileDetail?) {
        if (info == null) {
            progress.postValue(0)
            return
        }
        var count = 0
        count += 2 * (info.albumImages?.size ?: 0)
        if (!info.isCustomAvatar()) {
            count += 2
        }
        if (!info.interestMap.isNullOrEmpty()) count += 10
        if (!info.introduction.isNullOrEmpty()) count += 10
        if (!info.city.isNullOrEmpty()) count += 10
        if (!info.education?.key.isNullOrEmpty()) count += 10
        if ((info.weight ?: 0) > 0) count += 10
        if ((info.height ?: 0) > 0) count += 10
        if (!info.job.isNullOrEmpty()) count += 10
        if (!info.constellation?.key.isNullOrEmpty()) count += 10
        if (!info.voiceCert?.audioUrl.isNullOrEmpty()) count += 10
        progress.postValue(count)
    }

    /**
     * Defaults to the current account's id, and a null id loads nothing.
     */
    fun loadChatInfo(userId: Long? = AccountFacade.getCurrentUserId()) {
        if (userId == null) return
        if (throttle.tryPass()) return
        UserProfileRepository.getProfile(userId) { profile ->
            if (profile != null) {
                imageUrls.postValue(profile.albumImages?.toMutableList())
                chatInfo.postValue(profile)
            } else {
                imageUrls.postValue(null)
                chatInfo.postValue(null)
            }
            computeProgress(profile)
        }
    }


    fun uploadImages(albumImageList: Array<String>, callback: () -> Unit) {
        // Passes a copy, so later changes to the caller's array do not reach the update.
        ConfigRepository.updateAlbum(albumImageList.copyOf()) { success, rejectedImages ->
            uploading.postValue(success)

            if (success) {
                callback()
            }
            // Rejected URLs show a toast and are removed from the current list, whether or not
            // success was reported.
            if (null != rejectedImages && rejectedImages.isNotEmpty()) {
                ToastUtil.showToastResource(
                    AppContextHolder.getAppContext(),
                    R.string.lago_im_upload_image_against_regulations)
                imageUrls.value?.let { imageUrls ->
                    val updatedImageUrls = imageUrls.toMutableList()
                    updatedImageUrls.removeAll(rejectedImages)
                    this.imageUrls.postValue(updatedImageUrls)
                }
            }
        }
    }

    fun getImageUrl(index: Int): String? {
        // Gives null when there is no list or the index is at or past its size.
        return if (null != imageUrls && null != imageUrls.value && imageUrls.value!!.size > index) {
            imageUrls.value!!.get(index)
        } else {
            null
        }
    }
}
