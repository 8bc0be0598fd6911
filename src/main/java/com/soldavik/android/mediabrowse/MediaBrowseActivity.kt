/*
 * Shows a list of media items from the launching Intent in a full-screen pager that supports
 * drag-to-dismiss. The companion's launch helpers put the list and start position into extras and
 * store a delete callback in a shared field, which setupViewPager hands to the adapter. After the
 * first layout, the current page either plays its enter animation or fades its background in. The
 * first back press asks the current page to exit its preview, and a second press finishes at once;
 * onDestroy releases the adapter and clears the shared callback.
 */
package com.soldavik.android.mediabrowse

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import app.ui.binding2.LagoMediaBrowseBinding as MediaBrowseBinding
import com.soldavik.android.mediabrowse.widget.dragzoom.DragZoomLayout
import app.gallery.MediaPagerAdapter
import app.gallery.ShareParams
import app.media2.MediaItem
import app.time.WindowHelper
import app.time.setMarginTop

class MediaBrowseActivity : AppCompatActivity(), DragZoomLayout.OnDragListener {

    companion object LAUNCHER {
        const val TAG = "MediaBrowseActivity"
        const val EXTRA_LIST = "list"
        const val EXTRA_POSITION = "position"
        const val EXTRA_IS_SELF_ALBUMS = "is_self_albums"
        const val SAY_HI_ACTION = "say_hi"
        const val SAY_HI_EXTRA = "say_hi_extra"

        /**
         * Held statically, so it is shared by every launch and the latest launch replaces it.
         */
        var deleteAction: ((MediaItem) -> Unit)? = null

        @JvmStatic
        fun createOptions(): ShareParams = ShareParams()

        @JvmStatic
        fun launch(
            context: Context,
            list: ArrayList<MediaItem>,
            position: Int = 0,
            extras: Bundle? = null,
            deleteAction: ((MediaItem) -> Unit)? = null,
        ) {
            val intent = Intent(context, MediaBrowseActivity::class.java)
            // Caller extras go in first, so the list and position written below replace any keys
            // with the same names.
            extras?.let(intent::putExtras)
            intent.putParcelableArrayListExtra(EXTRA_LIST, list)
            intent.putExtra(EXTRA_POSITION, position)
            // Starting an activity from a non-Activity context needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            // The new screen's onCreate runs after this call returns, so setupViewPager reads the
            // value set here.
            LAUNCHER.deleteAction = deleteAction
            (context as? Activity)?.overridePendingTransition(0, 0)
        }

        @JvmStatic
        fun startSingle(context: Context, image: MediaItem) {
            val list = ArrayList<MediaItem>().apply { add(image) }
            start(context, list, 0)
        }

        @JvmStatic
        fun start(
            context: Context,
            list: ArrayList<MediaItem>,
            position: Int = 0,
            options: ShareParams? = null,
        ) {
            // No delete action is passed on, so start resets the shared callback to null.
            launch(context, list, position, options?.bundle)
        }
    }

    var images = ArrayList<MediaItem>()
    var currentPosition: Int = 0
    private var imageFragment: ImageBrowseBizFragment? = null
    var adapter: MediaPagerAdapter? = null
    private var isClosing = false
    private var binding: MediaBrowseBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate; a missing list becomes empty and a missing
        // position becomes 0.
        @Suppress("DEPRECATION")
        images = intent.getParcelableArrayListExtra(EXTRA_LIST) ?: ArrayList()
        currentPosition = intent.getIntExtra(EXTRA_POSITION, 0)
        super.onCreate(savedInstanceState)
        binding = MediaBrowseBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        WindowHelper.setLightStatusBar(window, false)
        binding?.navigationTitle?.setBackIconTheme(false)
        // Sets the title's top margin to the status bar inset, so the title sits just below the
        // status bar.
        WindowHelper.applyWindowInsetsListener(this) { _, insets ->
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            binding?.navigationTitle?.setMarginTop(statusBarHeight)
        }
        setupViewPager()
        // Stays null when no fragment has this tag, and the drag callbacks then only toggle
        // paging.
        imageFragment = supportFragmentManager.findFragmentByTag("ImageBrowseBizFragmentTAG") as? ImageBrowseBizFragment
    }

    override fun onDragStart() {
        imageFragment?.hideSayHiIfPending()
        // Paging stays disabled while a drag runs, so the drag gesture is not also taken as a page
        // swipe.
        binding?.viewPager?.isUserInputEnabled = false
    }

    override fun onDragEnd() {
        imageFragment?.showSayHiIfPending()
        binding?.viewPager?.isUserInputEnabled = true
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    fun setupViewPager() {
        adapter = MediaPagerAdapter(
            activity = this,
            pager = binding?.viewPager,
            dataList = images,
            deleteAction = deleteAction,
        )

        val pagerView = binding?.viewPager
        // Keeps every page alive, with at least 1; for example, 5 items give a limit of 5.
        pagerView?.offscreenPageLimit = Math.max(1, images.size)
        pagerView?.adapter = adapter
        pagerView?.setCurrentItem(currentPosition, false)

        // 等待布局完成后再开始动画
        pagerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener is removed on its first call, so the animation runs only once.
                binding?.viewPager?.viewTreeObserver?.removeGlobalOnLayoutListener(this)

                // The range check skips animation for an empty list or an out-of-range position,
                // such as position 3 with 2 items.
                if (currentPosition in 0..<adapter?.itemCount!!) {
                    val page = adapter!!.getFragment(currentPosition)
                    if (page?.mediaItem?.rect != null) {
                        // 进入动画
                        page?.startEnterAnimation()
                    } else {
                        // 直接淡入
                        ValueAnimator.ofInt(0, 255).apply {
                            duration = 500
                            addUpdateListener { animation ->
                                page?.backgroundView?.setBackgroundColor(
                                    Color.argb(animation.animatedValue as Int, 3, 3, 3),
                                )
                            }
                            start()
                        }
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    fun handleBackPress() {
        // A repeat press during the exit, or a missing adapter, closes the screen without
        // animation.
        if (isClosing || adapter == null) {
            finish()
            return
        }

        isClosing = true
        val pagerView = this@MediaBrowseActivity.binding?.viewPager
        val position = pagerView?.currentItem ?: 0
        val pagerAdapter = adapter
        // An out-of-range position, such as on an empty list, finishes directly.
        if (pagerAdapter != null && position in 0..<pagerAdapter.itemCount) {
            pagerAdapter.getFragment(position).exitPreview()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        adapter?.clear()
        binding?.viewPager?.adapter = null
        binding?.viewPager?.removeAllViews()
        // Clears the shared action so the lambda and anything it captured are not held after this
        // screen is gone; a later launch sets a new one. A recreated screen keeps it.
        if (!isChangingConfigurations) {
            deleteAction = null
        }
        super.onDestroy()
    }
}
