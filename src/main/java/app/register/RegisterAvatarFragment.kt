/*
 * Registration step for picking and uploading an avatar. A picked local Uri is posted to avatarUri
 * so it shows at once, then uploaded. The upload callback records the remote URL against the local
 * one and sets both avatarUri and backgroundUri to it. The next button is enabled only when both
 * LiveData hold the same non-null value, which means the shown avatar is the uploaded one.
 */
package app.register

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.core.R
import app.hub.ImageUrlHelper
import app.options.ImageOptions
import app.rx.observeFlowableOnMain
import app.ui.binding.ScrollContentBinding
import ui.toast.ToastUtil
import app.userphoto.UserPhotoExampleDialog
import com.bumptech.glide.Glide
import com.uber.autodispose.android.lifecycle.autoDispose
import login.stats.LoginStat

// 3-argument inflate is inflateAttached.
class RegisterAvatarFragment : BaseRegisterFragment<ScrollContentBinding>(
    nameForPopBackStack = "RegisterInfoInitPhotoFragment",
    stage = "avatar",
) {

    // (uploadedUrl -> localUri)
    private val uploadedUrls = mutableMapOf<String, String>()
    /**
     * The last URL handed to Glide; loadAvatarImage compares it with the local Uri recorded for an
     * uploaded URL.
     */
    private var lastAvatarUrl: String? = null

    override fun onBackPressed() {

        if (isFirstFragment)
            return

        goBack()
    }

    private val onNextButtonClickListener = View.OnClickListener {

        openAgeStep()
    }

    // 参考示例图片
    private val onTakePhotoClickListener = View.OnClickListener {

        UserPhotoExampleDialog.show(requireActivity())
    }

    // 拾取图片
    private val onPickButtonClickListener = View.OnClickListener {

        pickAvatar()
    }

    // 参考示例图片
    private val onSelectPhotoListener = View.OnClickListener {

        UserPhotoExampleDialog.show(requireActivity())
    }

    @SuppressLint("CheckResult")
    private fun pickAvatar() {

        val requestSingle = requireActivity().let { activity ->

            UserRegisterRepository.requestAvatarImage(activity)
        }.observeFlowableOnMain()

        // Disposed at ON_DESTROY; a picked Uri goes to uploadAvatar, and any error shows a toast.
        requestSingle.autoDispose(this, Lifecycle.Event.ON_DESTROY).subscribe(
            { uri ->

                uploadAvatar(uri)
            },

            { t ->

                onUploadError(t)
            },
        )
    }

    private fun uploadAvatar(uploadAvatar: Uri) {

        // postValue lets the observer load the local image while the upload runs. Until the
        // callback fires, avatarUri holds the local Uri, so next stays disabled.
        viewModel.avatarUri.postValue(uploadAvatar)

        // The callback receives the remote URL, which is stored against this local Uri string
        // before being applied.
        UserRegisterRepository.uploadAvatar(requireActivity(), uploadAvatar, true) { url -> addUploadedUrl(url, uploadAvatar.toString()) }
    }

    private fun onUploadError(throwable: Throwable) {

        ToastUtil.showToastResource(requireActivity(), R.string.g0)
    }

    private fun addUploadedUrl(url: Uri, local: String) {

        uploadedUrls[url.toString()] = local

        setAvatar(url)
    }

    private fun setAvatar(url: Uri) {

        // Setting both to the same URL is what enables next; the current user's avatar is updated
        // to match.
        viewModel.avatarUri.value = url
        viewModel.backgroundUri.value = url
        UserRegisterRepository.updateCurrentUser { user -> user.avatar = url.toString() }
    }

    private val onAvatarChangedListener = Observer<Uri> {

        updateNextButton()

        loadAvatarImage(it?.toString())
    }

    private fun updateNextButton() {

        val avatar = viewModel.avatarUri.value
        val savedAvatar = viewModel.backgroundUri.value

        // Compared as strings. With avatarUri at local L and backgroundUri at remote R the button
        // stays disabled; once both hold R it is enabled. A null backgroundUri always disables it.
        binding?.innerBinding?.root?.isEnabled =
            savedAvatar != null && savedAvatar.toString() == avatar.toString()
    }

    override fun setupViews() {

        super.setupViews()

        binding?.root?.requestFocus()

        binding?.innerBinding?.root?.setOnClickListener(onNextButtonClickListener)

        binding?.photoLarge?.setOnClickListener(onPickButtonClickListener)

        binding?.avatar?.setOnClickListener(onTakePhotoClickListener)

        binding?.name?.setOnClickListener(onSelectPhotoListener)

        viewModel.avatarUri.observe(this, onAvatarChangedListener)
        // Loads whatever avatarUri already holds when the views are set up.
        loadAvatarImage(viewModel.avatarUri.value?.toString())

        viewModel.backgroundUri.observe(this, ::onAvatarValueChanged)
        updateNextButton()
    }

    private fun onAvatarValueChanged(value: Uri?) {

        updateNextButton()
    }

    private fun loadAvatarImage(url: String?) {

        val imageView = binding?.photoLarge ?: return

        if (url.isNullOrEmpty()) {

            binding?.photoSmall?.isVisible = false

            imageView.setImageResource(R.drawable.A1)

            return
        }

        binding?.photoSmall?.isVisible = true

        // Example: local L loads first, so lastAvatarUrl is L. When remote R arrives,
        // uploadedUrls[R] is L, which matches, so Glide is not called again and lastAvatarUrl
        // stays L.
        val uploadedUrl = uploadedUrls[url]

        // The uploaded image is the one already shown from the local file
        if (!uploadedUrl.isNullOrEmpty() && uploadedUrl == lastAvatarUrl) {

            return
        }

        lastAvatarUrl = url

        // The URL goes through ImageUrlHelper's toIconUrl and is center-cropped, with a
        // placeholder shown while it loads.
        Glide.with(this)
            .load(ImageUrlHelper.getInstance().toIconUrl(url))
            .apply(ImageOptions()
                .centerCrop()
                .placeholder(R.drawable.V0))
            .into(imageView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return ScrollContentBinding.inflateAttached(inflater, container, false)
            .also {

                binding = it
            }.root
    }

    private fun openAgeStep() {

        // Reports with stage "avatar" and pushes the age fragment; unlike the age step, this step
        // does not hide the keyboard.
        LoginStat.reportRegisterFillInfoShow(stage)

        RegisterAgeFragment().also {

            navigateTo(it, it.nameForPopBackStack)
        }
    }
}
