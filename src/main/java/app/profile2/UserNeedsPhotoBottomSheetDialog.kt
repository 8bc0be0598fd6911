/*
 * Bottom sheet that shows two rows of example photos and a button leading to the profile edit
 * screen. Both adapters exist from construction, so onCreate can start loadPhotos before
 * createBinding attaches them to the two RecyclerViews. When the pair of example URL lists arrives
 * on the main thread, its first list goes to the popular row and its second to the unpopular row.
 * Load errors are ignored, leaving the rows empty. The subscription is disposed at ON_DESTROY, and
 * the confirm button dismisses the sheet and opens UserInfoEditActivity.
 */
package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.dialog3.BottomDialogFragment
import app.model.ConfigRepository
import app.recycler.MiscellaneousExtensions
import app.rx.RxExtensions
import app.time.dpToPx
import app.ui.binding2.PhotoNeedsBottomSheetBinding
import app.userphoto.UserPhotoAdapter
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoEditActivity
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class UserNeedsPhotoBottomSheetDialog : BottomDialogFragment<PhotoNeedsBottomSheetBinding>() {

    /**
     * The two adapters differ only in the boolean passed to UserPhotoAdapter: the first fills
     * popularImages and the second fills unpopularImages.
     */
    internal val firstAdapter = UserPhotoAdapter(true)
    internal val secondAdapter = UserPhotoAdapter(false)

    companion object {
        const val TAG = "UserNeedsPhotoBottomSheetDialog"
        const val KEY_TARGET_UID = "target_uid"

        @JvmStatic
        fun newInstance(args: Bundle?): UserNeedsPhotoBottomSheetDialog =
            UserNeedsPhotoBottomSheetDialog().apply {
                arguments = args ?: Bundle()
            }

        @JvmStatic
        fun show(activity: Context?, targetUid: Long = 0L, from: String = "other") {
            // Without a FragmentActivity there is no fragment manager, so nothing is shown.
            if (activity == null || activity !is FragmentActivity) return
            val args = Bundle().apply {
                putLong(KEY_TARGET_UID, targetUid)
            }
            val dialog = newInstance(args)
            dialog.show(activity.supportFragmentManager, TAG)
        }
    }

    init {
        setCancelOnTouchOutside(true)
        setStyle(STYLE_NO_FRAME, R.style.LagoUI_BottomSheetDialogFragmentStyle)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PhotoNeedsBottomSheetBinding {
        val binding = PhotoNeedsBottomSheetBinding.inflate(inflater, container, false)
        binding.buttonConfirm.setOnClickListener { onEditClick(it) }
        setupRecyclerViews(binding)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadPhotos()
    }

    /** Load photos */
    private fun loadPhotos() {
        // Started in onCreate, before any view exists, so images may reach the adapters before
        // they are attached.
        RxExtensions.observeFlowableOnMainThread(ConfigRepository.fetchExampleUrls())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                )
            )
            .subscribe(
                { pair -> onPhotosLoaded(pair) },
                RxExtensions.getEmptyErrorConsumer()
            )
    }

    private fun onPhotosLoaded(examplesPair: Pair<List<String>, List<String>>) {
        firstAdapter.updateImages(examplesPair.first)
        secondAdapter.updateImages(examplesPair.second)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupRecyclerViews(binding: PhotoNeedsBottomSheetBinding) {
        with(binding.popularImages) {
            MiscellaneousExtensions.setupRecyclerView(this)
            // Both rows get the same setup and 7 dp spacing, converted to pixels for the current
            // screen density.
            MiscellaneousExtensions.addSpacing(this, 7.dpToPx)
            adapter = firstAdapter
        }

        with(binding.unpopularImages) {
            MiscellaneousExtensions.setupRecyclerView(this)
            MiscellaneousExtensions.addSpacing(this, 7.dpToPx)
            adapter = secondAdapter
        }

        // Redraws both rows with whatever images the adapters already hold, which covers loading
        // that finished before the views were built.
        firstAdapter.notifyDataSetChanged()
        secondAdapter.notifyDataSetChanged()
    }

    private fun onEditClick(view: View) {
        // The sheet is dismissed first, then the edit screen is launched from the hosting
        // activity.
        dismissAllowingStateLoss()
        UserInfoEditActivity.launch(requireActivity())
    }

}
