/*
 * Lets the user write a community moment from trimmed text and up to MAX_IMAGES pictures, then
 * publish it. A process-wide count of today's sends, kept in the companion, is checked both before
 * the screen opens and before each submit. That count is refreshed from CommunityApi when the
 * screen opens, after a successful publish, and when a blocked launch finds the last refresh at
 * least 5 seconds old. Submitting copies the chosen images on an IO thread, turns them into file
 * paths and publishes, with a non-cancelable progress dialog that every upload or publish outcome
 * dismisses. Leaving with unsaved text or images asks for confirmation first.
 */
package com.soldavik.android.main.community

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.community.CommunityApi
import app.community.MomentData
import app.common.ErrorToaster
// The confirm dialog builder with a layout type is LoadingDialog; its base is ConfirmDialog.Builder.
import app.datepicker.LoadingDialog
import app.datepicker.DialogHelper
import app.dialog4.ConfirmDialog
import app.hub.AlbumPicker
import app.imageupload.DefaultImageCopier
import app.moment.model.MomentEntry
import app.rx.RxBus
import app.rx.RxExtensions
import app.rx.observeOnMain
import ui.toast.ToastUtil
import analytics.AnalyticsEvents
import app.community.moment.MomentActions
import app.time.WindowHelper as KeyboardUtil
import app.ui.binding2.MomentSendBinding
import com.soldavik.android.R
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.autoDispose
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

class MomentSendActivity : AppCompatActivity() {
    companion object {
        private const val MAX_IMAGES = 9
        private const val TAG = "MomentSendActivity"
        private const val FROM_EXTRA = "from"

        /**
         * Shared by every instance in the process and starting at 0; it changes only when a
         * fetchTodayCount response arrives.
         */
        private var sentCount = 0
        /**
         * Time the last refresh was requested, not when its response arrived; 0 means no refresh
         * has been requested yet.
         */
        private var lastCommitTime = 0L

        @JvmStatic
        fun start(context: Context, from: String = "") {
            // A blocked launch shows a toast and never opens the screen.
            if (checkSendLimit(context)) {
                return
            }

            Intent(context, MomentSendActivity::class.java).apply {
                putExtra(FROM_EXTRA, from)
                // A non-Activity context has no task to join, so the new screen needs its own
                // task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }

        /**
         * Returns true when sending is blocked. When the launch is allowed it also starts a
         * refresh, so the count is current by the time the user submits.
         */
        private fun checkSendLimit(context: Context): Boolean {
            if (sentCount >= CommunityApi.getMomentLimit()) {
                ToastUtil.showToastResource(context, R.string.lago_moment_send_too_much)

                // 5s 之后，再重新获取数据
                if (lastCommitTime > 0 && System.currentTimeMillis() - lastCommitTime >= 5_000) {
                    refreshSendLimit()
                }

                return true
            } else {

                // 弹出之后，重新请求一次
                refreshSendLimit()
                return false
            }
        }

        @JvmStatic
        @SuppressLint("CheckResult", "AutoDispose")
        fun refreshSendLimit() {
            // Asynchronous, so sentCount keeps its old value until the response arrives; errors
            // are dropped and leave the count unchanged.
            CommunityApi.fetchTodayCount()
                .subscribe({
                    sentCount = it
                }, RxExtensions.getEmptyErrorConsumer())

            lastCommitTime = System.currentTimeMillis()
        }

    }

    /**
     * Null until onCreate inflates it; every later access goes through safe calls.
     */
    private var binding: MomentSendBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MomentSendBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)

        setupViews()
        AnalyticsEvents.logCommunityPostSendShow(fromSource)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Lets the album picker pick up its own results, which feed the image flow started in
        // pickImages.
        AlbumPicker.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        if (!hasUnsavedContent()) {
            super.onBackPressed()
            return
        }

        showExitDialog()
    }

    private fun showExitDialog() {
        val builder: ConfirmDialog.Builder = LoadingDialog(this, 2)
        builder
            .apply {
                setMessageRes(R.string.lago_moment_send_exit_unsave_tips)
                // Cancel only closes the dialog and keeps the draft.
                setNegativeButtonRes(R.string.dialog_button_text_cancel) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                }
                setPositiveButtonRes(R.string.dialog_button_text_confirm) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    finish()
                }
                setCancelable(true)
            }
            .show()
    }

    private fun hasUnsavedContent(): Boolean {
        // Whitespace-only text is trimmed away, so it does not count as unsaved.
        if (readEditorText(binding?.inputEdit?.text).isNotEmpty()) {
            return true
        }

        return !binding?.pictures?.images?.value?.toList().isNullOrEmpty()
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        binding?.navBar?.setOnBackClick {
            onBackPressed()
        }

        binding?.inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                val text = readEditorText(s)
                // Shows the trimmed length, so leading and trailing spaces are not counted.
                binding?.inputEditCount?.text = "${text.length}/1000"

                refreshSubmitButton()
            }
        })

        binding?.pictures?.let {
            it.setMaxCount(MAX_IMAGES)

            // Every change to the image list, whether added by picking or changed in the picture
            // view, re-evaluates the send button.
            it.images.observe(this, Observer<List<Uri>> {
                refreshSubmitButton()
            })

            it.setOnClickAddListener {
                requestPermissions(this)
            }

            it.setOnClickPictureViewListener { view: View, i: Int ->
                MomentActions.previewImages(view, i, binding?.pictures?.images?.value)
            }

            // Starts from an empty list, so the button stays disabled on first show.
            it.setImageList(emptyList())
        }

        binding?.btnSend?.setOnClickListener {
            val text = readEditorText(binding?.inputEdit?.text)
            submitMoment(text)
        }

        refreshSubmitButton()
    }



    private fun refreshSubmitButton() {
        val text = readEditorText(binding?.inputEdit?.text)
        // Sending needs both parts: text alone or images alone leaves the button disabled.
        val textNotBlank = text.isNotEmpty() && text.isNotBlank()

        val images = binding?.pictures?.images?.value?.toList()
        val imagesNotEmpty = !images.isNullOrEmpty()

        binding?.btnSend?.isEnabled = textNotBlank && imagesNotEmpty
    }

    private fun readEditorText(text: Editable?): String {
        return (text?.toString() ?: "").trim()
    }

    @SuppressLint("CheckResult")
    private fun requestPermissions(activity: Activity) {
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Assumes the passed activity is a FragmentActivity. The result is true only when all
        // three permissions are granted; on denial nothing happens.
        RxPermissions(activity as FragmentActivity)
            .request(*permissions)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                if (it) {
                    pickImages(activity)
                }
            }, RxExtensions.getEmptyErrorConsumer())
    }

    @SuppressLint("CheckResult")
    private fun pickImages(activity: Activity) {
        // Asks only for the free slots: with 4 images already added and MAX_IMAGES 9, the picker
        // allows 5 more.
        val remainCount = MAX_IMAGES - (binding?.pictures?.imageCount ?: 0)
        val desc = AlbumPicker.chooseMatisseImages(activity, true, remainCount)
        RxExtensions.subscribeOnIo(desc)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                binding?.pictures?.appendImages(it)
            }, RxExtensions.getEmptyErrorConsumer())
    }

    @SuppressLint("AutoDispose", "CheckResult")
    private fun submitMoment(text: String) {
        // Checks the cached count again, because sends made elsewhere during this session may have
        // raised it since launch.
        if (sentCount >= CommunityApi.getMomentLimit()) {
            ToastUtil.showToastResource(this, R.string.lago_moment_send_too_much)
            return
        }

        KeyboardUtil.hideKeyboard(this)

        // Non-cancelable, so the user cannot edit or resubmit while the upload or publish is in
        // progress; every later outcome dismisses it.
        DialogHelper.showMessage(this, cancelable = false)

        AnalyticsEvents.logCommunityPostCommit(fromSource)

        val imageItems = binding?.pictures?.images?.value?.toList()
        // With no images, the upload step is skipped and the moment is published with an empty
        // list.
        if (imageItems.isNullOrEmpty()) {
            return publishMoment(text, listOf())
        }

        uploadImages(imageItems)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe({
                publishMoment(text, it)
            }) {
                // An upload failure is reported and the screen stays open with its content, so the
                // user can retry.
                reportResult(false, errorDesc = "ImageUploadFail")
                DialogHelper.dismiss(this)
                ErrorToaster.showErrorMessage(this, R.string.lago_user_operation_fail)
            }
    }

    @SuppressLint("AutoDispose", "CheckResult")
    private fun uploadImages(images: List<Uri>?): Observable<List<String>> {
        // Copying runs on IO, and the mapping runs on the main thread.
        return RxExtensions.subscribeOnIo(DefaultImageCopier.copyUris(images.orEmpty()))
            .observeOnMain()
            .map {
                val paths = mutableListOf<String>()
                for (item in it) {
                    // Copied items without a path are skipped: three items, one with no path,
                    // yield two paths.
                    item.path?.let { path ->
                        paths.add(path)
                    }
                }

                paths
            }
    }

    private fun publishMoment(text: String, images: List<String>?) {
        CommunityApi.publishMoment(text, images)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(::onCommitSuccess, ::onCommitFailed)
    }

    private fun reportResult(success: Boolean, momentId: String? = null, errorDesc: String? = null) {
        AnalyticsEvents.logCommunityPostSend(fromSource, success, momentId, errorDesc)
    }

    private fun onCommitSuccess(momentData: MomentData) {
        DialogHelper.dismiss(this)
        // A response with empty content counts as a failure even though the call itself succeeded.
        if (momentData.content.orEmpty().isNotEmpty()) {
            // Other screens can show the new moment from this bus event without reloading.
            RxBus.getInstance().post(MomentEntry(momentData.content.orEmpty(), momentData))
            finish()
            // Updates the shared count so the next launch or submit sees this send.
            refreshSendLimit()

            reportResult(true)
        } else {
            reportResult(false, errorDesc = "CommitFail")
            ErrorToaster.showErrorMessage(this, R.string.lago_user_operation_fail)
        }
    }

    private fun onCommitFailed(e: Throwable) {
        reportResult(false, errorDesc = "CommitFail")

        DialogHelper.dismiss(this)
        ErrorToaster.showErrorMessage(this, R.string.lago_user_operation_fail, e)
    }

    private val fromSource: String
        get() = intent.getStringExtra(FROM_EXTRA) ?: "other"
}
