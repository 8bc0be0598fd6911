/*
 * Shows one MediaItem full screen: newInstance stores it in the arguments, and onViewCreated reads
 * it back, sets up the big image view and its progress indicator, loads the image and wires up
 * drag-to-dismiss and the optional delete action. Loading runs again on every emission of the
 * activity-scoped ProgressViewModel's loading LiveData, and that flag decides whether a blurred
 * lock mask covers the image. The delete callback and the drag listener are read only once, in
 * onViewCreated, so they must be set before the view is created.
 */
package imagebrowse

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import app.common.ClickUtils
import app.datepicker.LoadingDialog
import app.gallery.ProgressViewModel
import app.image2.ImageTransforms
import app.image3.ImageLoader
import app.media2.MediaItem
import app.options.ImageOptions
import app.ui.binding2.LagoImageBrowseFragmentBinding
import com.soldavik.android.R
import com.soldavik.android.mediabrowse.bigimage.BigImageView
import com.soldavik.android.mediabrowse.widget.dragzoom.DragZoomLayout
import imageinfo.ImageInfoReader
import indicator.ProgressIndicator
import java.io.File
import java.lang.ref.WeakReference
import ui.toast.ToastUtil

/**
 * Description: 图片浏览Fragment
 */
class ImageBrowseFragment : PreviewFragment() {
    companion object Factory {
        const val ARG_IMAGE_JSON = "imageJson"
        /**
         * A null item is allowed; the fragment then has no mediaItem, and loadImage returns before
         * showing anything.
         */
        fun newInstance(imageJson: MediaItem?): ImageBrowseFragment {
            val fragment = ImageBrowseFragment()
            val bundle = Bundle()
            bundle.putParcelable(ARG_IMAGE_JSON, imageJson)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The delete label is shown only when this callback is non-null at view creation, and it
     * receives the current mediaItem after the user confirms.
     */
    private var onDeleteConfirmed: ((MediaItem) -> Unit)? = null
    private var binding: LagoImageBrowseFragmentBinding? = null
    /**
     * Scoped to the activity, so every fragment in the same activity shares this instance and its
     * loading flag.
     */
    private val viewModel by activityViewModels<ProgressViewModel>()
    private var dragListener: DragZoomLayout.OnDragListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LagoImageBrowseFragmentBinding.inflate(inflater).also { binding = it }.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mediaItem = arguments?.getParcelable(ARG_IMAGE_JSON)
        setupImageView()
        loadImage(mediaItem)
        bindDragZoom(binding?.dragZoom, binding?.frameRoot)
        // The listener from setDragListener is attached only here, so one set after the view
        // exists never reaches the layout.
        dragListener?.let { dragZoomLayout?.setOnDragListener(it) }
        binding?.dragZoom?.setBackgroundAlpha(0xff)
        mediaItem?.let { item ->
            binding?.dragZoom?.setThumbRect(item.rect)
            // The guard keeps a zero height out of the division; for example, 1080 by 1920 gives a
            // ratio of 0.5625.
            if (item.width > 0 && item.height > 0) {
                binding?.dragZoom?.setWidthAndHeightRatio(1f * item.width / item.height)
            }
        }
        if (onDeleteConfirmed == null) {
            binding?.deleteText?.isVisible = false
        } else {
            binding?.deleteText?.isVisible = true
            binding?.deleteText?.setOnClickListener(ClickUtils.wrapClickListener { showDeleteDialog() })
        }
        // Each emission reloads the image, which re-checks the loading value to show or hide the
        // lock mask.
        viewModel.loading.observe(viewLifecycleOwner) {
            loadImage(mediaItem)
        }
    }

    private fun setupImageView() {
        binding?.bigImage?.setInitScaleType(7)
        binding?.bigImage?.setOptimizeDisplay(true)
        binding?.bigImage?.setZoomEnabled(true)
        binding?.bigImage?.setMinimumScaleType(2)

        binding?.bigImage?.setOnClickListener {
            if (mediaItem?.rect != null) {
                dismissPreview()
            } else {
                requireActivity().finish()
            }
        }
        // The weak reference lets the indicator callbacks reach the progress view without keeping
        // it alive after the view is torn down.
        val pi = WeakReference(binding?.progress)
        binding?.bigImage?.setProgressIndicator(object : ProgressIndicator {
            override fun onStart() {
                if (pi.get() != null) pi.get()?.isVisible = true
            }

            override fun onProgress(progress: Int) {
                val p = pi.get()
                p?.setProgress(progress)
            }

            override fun onFinish() {
                if (isAdded) pi.get()?.isVisible = false
            }

            override fun onError() {
                if (pi.get() != null) pi.get()?.isVisible = false
            }

            // Once the thumbnail is on screen, dragging is enabled and the progress view is
            // hidden.
            override fun onShowThumbnail() {
                if (pi.get() != null) {
                    binding?.dragZoom?.setDragEnable(true)
                }
                binding?.progress?.isVisible = false
            }

            // Returns the progress view, or null after it has been collected.
            override fun getView(parent: BigImageView): View? {
                return pi.get()
            }
        })
        // Tapping the image triggers back navigation only while the fragment is still attached.
        binding?.bigImage?.setOnClickListener {
            if (isAdded) {
                requireActivity().onBackPressed()
            }
        }
        // Blur is off when either the item or its showBlur flag is absent.
        binding?.bigImage?.setBlurMode(mediaItem?.showBlur ?: false)
    }

    fun setOnDeleteConfirmed(l: ((MediaItem) -> Unit)?) {
        onDeleteConfirmed = l
    }

    fun getOnDeleteConfirmed(): ((MediaItem) -> Unit)? {
        return onDeleteConfirmed
    }

    fun loadImage(image: MediaItem?) {
        val rawUrl = image?.rawUrl
        val thumbUrl = image?.thumbUrl
        // A null or empty raw URL leaves the view blank, and the lock mask is not updated either.
        if (rawUrl.isNullOrEmpty()) return
        // A ".bmp" URL only triggers a toast; loading still goes ahead.
        if (rawUrl.contains(".bmp")) {
            ToastUtil.showToast(context, "not support")
        }

        // The lock mask is shown only while the view model's flag is set.
        binding?.lockMask?.let { mask ->
            val locked = viewModel.loading.value == true
            mask.isVisible = locked
            if (locked) {
                // The thumbnail is preferred for the blurred mask, so an item with thumbUrl "t"
                // and rawUrl "r" blurs "t", and it falls back to "r" when thumbUrl is empty.
                val urlToLoad = if (!thumbUrl.isNullOrEmpty()) thumbUrl else rawUrl
                val options = ImageOptions().placeholder(R.drawable.lago_image_browse_lock_mask)
                    .transform(ImageTransforms.createBlur(25, 8))
                ImageLoader.loadWithKey(mask, urlToLoad, options)
            }
        }

        // http, https, file and content URLs load through showImage with an optional thumbnail
        // (Uri.EMPTY when thumbUrl is empty); anything else, such as "/sdcard/a.jpg", is treated
        // as a local file path.
        if(rawUrl.startsWith("http") || rawUrl.startsWith("file") || rawUrl.startsWith("content")){
            var thumbnailUri: Uri = Uri.EMPTY
            if (!TextUtils.isEmpty(thumbUrl)) {
                thumbnailUri = thumbUrl!!.toUri()
            }
            binding?.bigImage?.showImage(thumbnailUri, rawUrl!!.toUri(), true)
        }else{
            // For a local path the image is handed over directly, finished at once, and the view
            // is kept visible.
            val file = File(rawUrl)
            binding?.bigImage?.onCacheMiss(ImageInfoReader.imageType(file),file)
            binding?.bigImage?.onFinish()
            binding?.bigImage?.visibility = View.VISIBLE
        }
    }

    @JvmName("progressViewModel") // the delegated viewModel property already has the JVM getter getViewModel()
    fun getViewModel(): ProgressViewModel {
        return viewModel
    }

    fun showDeleteDialog() {
        val builder = LoadingDialog(requireActivity(), 2).apply {
            setMessageRes(R.string.lago_delete_photo_tips)
            setNegativeButtonRes(R.string.dialog_button_text_cancel) { d, _ -> d.dismiss() }
            setPositiveButtonRes(R.string.ludo_game_delete) { d, _ ->
                d.dismiss()
                // Throws if mediaItem is null when the user confirms.
                onDeleteConfirmed?.invoke(mediaItem!!)
            }
            setCancelable(true)
        }
        builder.show()
    }

    fun onBackClick(v: View?) {
        requireActivity().onBackPressed()
    }

    fun setDragListener(l: DragZoomLayout.OnDragListener) {
        dragListener = l
    }

    override fun onPreviewDismissed() {
    }
}
