/*
 * A bottom sheet with two photo lists filled from UserRegisterRepository.getPhotoExamples. The
 * first part of each emitted pair goes to the popular adapter and the second to the latest
 * adapter. The adapters are created with the fragment, so data that arrives from the onCreate
 * subscription before the views exist is kept until createBinding attaches the adapters. show is
 * the entry point and does nothing unless given a FragmentActivity.
 */
package app.userphoto

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.core.R
import app.dialog3.BottomDialogFragment
import app.register.UserRegisterRepository
import app.rx.emptyErrorConsumer
import app.rx.observeFlowableOnMainThread
import app.ui.binding.DualListBinding
import app.time.dp2pxInt
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.recycler.MiscellaneousExtensions

class UserPhotoExampleDialog : BottomDialogFragment<DualListBinding>() {


    /**
     * The popular adapter draws the popular frame background; the latest adapter draws the normal
     * one.
     */
    private val popularAdapter = UserPhotoAdapter(true)
    private val latestAdapter = UserPhotoAdapter(false)

    init {
        // Set in init, so the style is in place before the dialog is created.
        setCancelOnTouchOutside(true)
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogStyle)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DualListBinding {
        return DualListBinding.inflate(inflater, container, false).apply {
            // Tapping the title closes the sheet; dismissAllowingStateLoss does not throw if the
            // state has already been saved.
            titleText.setOnClickListener { dismissAllowingStateLoss() }
            setupRecyclers(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscribeToUpdates()
    }

    /**
     * Each emission replaces both lists. AutoDispose ends the subscription at this fragment's
     * ON_DESTROY, so updates stop after it is destroyed.
     */
    private fun subscribeToUpdates() {
        UserRegisterRepository.getPhotoExamples()
            .observeFlowableOnMainThread()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe({
                popularAdapter.updateImages(it.first)
                latestAdapter.updateImages(it.second)
            }, emptyErrorConsumer)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclers(binding: DualListBinding) {
        binding.firstList.apply {
            MiscellaneousExtensions.setupRecyclerView(this)
            MiscellaneousExtensions.addSpacing(this, dp2pxInt(7))
            adapter = popularAdapter
        }

        binding.secondList.apply {
            MiscellaneousExtensions.setupRecyclerView(this)
            MiscellaneousExtensions.addSpacing(this, dp2pxInt(7))
            adapter = latestAdapter
        }

        // Refreshes both lists so that images already received before the views were created get
        // drawn.
        popularAdapter.notifyDataSetChanged()
        latestAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "UserPhotoExampleBottomSheetDialog"

        @JvmStatic
        fun show(context: Context?) {
            // A null or non-FragmentActivity context returns quietly, and no dialog is shown.
            if (context == null || context !is FragmentActivity) {
                return
            }
            val dialog = newInstance(Bundle())
            dialog.show(context.supportFragmentManager, TAG)
        }

        @JvmStatic
        fun newInstance(bundle: Bundle?): UserPhotoExampleDialog {
            val photoExampleDialog = UserPhotoExampleDialog()
            // A null bundle becomes an empty one, so arguments is never null.
            photoExampleDialog.arguments = bundle ?: Bundle()
            return photoExampleDialog
        }
    }
}
