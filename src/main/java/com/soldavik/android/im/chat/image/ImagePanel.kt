/*
 * Chat panel for picking images: a three-column grid of recent photos, a send button, a full-page
 * picker and a camera shortcut. Construction inflates the layout and binds the adapter to an
 * activity-scoped AlbumSelectionViewModel, whose albums list drives the send button label. Each
 * show() configures the shared Matisse spec and starts album loading. The first album's cursor is
 * then turned into AlbumItems off the main thread and handed to the adapter, and the camera button
 * is wired. Picks from the full picker or the camera go through the adapter, and sendSelected
 * pushes the view model's current albums to the send listener.
 */
package com.soldavik.android.im.chat.image

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import album.AlbumItem
import album.AlbumSelectionViewModel
import album.AlbumSelector
import album.AlbumStatus
import album.ItemsListener
import app.analytics.PickupEventLogger
import com.soldavik.android.R
import com.soldavik.android.im.chat.keyboard.KeyboardHelper
import app.ui.binding2.ImageSelectPanelBinding
import ui.widget.GridSpacingDecoration as GridSpacingItemDecoration
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.entity.Album
import com.zhihu.matisse.internal.entity.SelectionSpec
import com.zhihu.matisse.internal.model.AlbumCollection
import com.zhihu.matisse.internal.model.AlbumMediaCollection
import com.zhihu.matisse.MimeType
import app.panel.BasePanel
import permission.CameraPermissionHelper
import app.hub.AlbumPicker
import app.rx.observeFlowableOnMain
import app.rx.observeSingleOnMain
import app.time.dpToPx
import java.io.IOException

// (viewModel, albums, selected, album, id, selectByUris, replaceAlbums(albums), deselectAlbum, selectAlbum),
// AlbumPicker's picker calls by their parameters (camera, defaultSelect, sources, maxSize) and the
// keyboard height is getSoftInputHeightOrDefault().
class ImagePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePanel(context, attrs, defStyleAttr), AlbumMediaCollection.AlbumMediaCallbacks, AlbumCollection.AlbumCallbacks {

    override fun getPanelKey(): String = "panel_image"

    /**
     * Log tag used by showUploadError.
     */
    private val TAG = "ImagePanel"

    private var binding: ImageSelectPanelBinding? = null
    private val adapter = AlbumSelector()

    /**
     * Stays null when the context is not a ComponentActivity, and then every viewModel?. call
     * below does nothing.
     */
    private var viewModel: AlbumSelectionViewModel? = null

    private var sendListener: ItemsListener? = null

    /**
     * Both loaders are recreated on every initPresenters call, so each show() starts a fresh load.
     */
    private var albumPicker: AlbumCollection? = null
    private var mediaPicker: AlbumMediaCollection? = null

    init {
        initView()

    }

    /**
     * Runs on every show(); loadAlbums reports back through onAlbumLoad, which in turn triggers
     * onAlbumMediaLoad.
     */
    fun initPresenters() {
        val matisseConfig = SelectionSpec.getInstance()
        // SelectionSpec is a shared instance, so these limits, JPEG and PNG only, carry over to
        // other users of it.
        matisseConfig.showSingleMediaType = true
        matisseConfig.mimeTypeSet = mutableSetOf(MimeType.JPEG, MimeType.PNG)
        albumPicker = AlbumCollection()
        mediaPicker = AlbumMediaCollection()
        // If the context is not a FragmentActivity, neither loader gets onCreate, yet loadAlbums
        // is still called.
        val activity = context as? FragmentActivity
        activity?.let {
            albumPicker?.onCreate(it, this)
            mediaPicker?.onCreate(it, this)
        }
        albumPicker?.loadAlbums()
    }

    fun initView() {
        binding = ImageSelectPanelBinding.inflate(LayoutInflater.from(context), this, true)
        val activity = binding?.root?.context as? FragmentActivity
        binding?.apply {
            albumRecycleview?.adapter = adapter
            // Three columns with 3dp spacing, matching the three-span GridLayoutManager below.
            albumRecycleview?.addItemDecoration(GridSpacingItemDecoration(3, 3.dpToPx(), false))
            albumRecycleview?.layoutManager = GridLayoutManager(context, 3)
            tvAllMedia?.setOnClickListener { onPickClick(activity, it) }
            tvSend?.setOnClickListener {
                onSendClick(it)
            }
        }
        // Scoped to the activity's viewModelStore, so anything else in that activity asking for
        // this class gets the same instance.
        val activityStore = binding?.root?.context as? ComponentActivity
        viewModel = activityStore?.let {
            ViewModelLazy(
                AlbumSelectionViewModel::class,
                { it.viewModelStore },
                { it.defaultViewModelProviderFactory },
            ).value
        }
        // activity!! throws when the context is not a FragmentActivity, so construction fails in
        // that case.
        viewModel?.albums?.observe(
            activity!!, Observer {
                updateSendButton(activity, list = it)
            }
        )
        // The adapter and the send button read the same view model, so changes made through the
        // adapter show up in the button label.
        adapter.viewModel = viewModel

    }

    private fun onPickClick(activity: FragmentActivity?, it: View?) {
        if (activity == null) {
            return
        }
        openPicker(activity)

    }

    private fun onSendClick(it: View) {
        sendSelected()
    }

    override fun getPanelHeight(): Int {
        return KeyboardHelper.getSoftInputHeightOrDefault()
    }

    @SuppressLint("CheckResult")
    fun openPicker(activity: FragmentActivity) {
        // log
        val map = HashMap<String, String>()
        map["from"] = "chat"
        PickupEventLogger.logEvent("picture_pick_full_page_show", map)

        // Ids of entries flagged selected are passed as defaultSelect, so the full picker opens
        // with them already ticked.
        val selectedIds = mutableListOf<Long>()
        viewModel?.albums?.value?.forEach {
            if (it.selected) {
                it.album.id?.let {
                    selectedIds.add(it.toLong())
                }
            }
        }
        // The limit of 9 matches the "/9" shown on the send button.
        AlbumPicker.chooseMatisseImages(
            activity, camera = false, maxSelectable = 9, defaultSelect = selectedIds

        ).subscribe(
            { list ->
                submitAlbums(list)
            }, { error ->
                printError(error)

            }

        )
    }


    private fun ignoreError(e: Throwable?) {
    }

    private fun printError(e: Throwable?) {
        e?.printStackTrace()
    }

    fun submitAlbums(albums: List<Uri>) {
        adapter.selectByUris(albums)
    }

    /**
     * The cursor is read on the io scheduler and the result is delivered on the main thread; a
     * null or closed cursor fails with IOException instead of emitting.
     */
    fun queryAlbumItems(cursor: Cursor?): Observable<List<AlbumItem>> {
        val singleEmit = Single.create<List<AlbumItem>> { emitter ->
            if (cursor == null || cursor.isClosed) {
                emitter.onError(IOException("cursor is close!"))
                return@create
            }
            val items = ArrayList<AlbumItem>()
            cursor.moveToFirst()
            while (cursor.moveToNext()) {
                val item = Item.valueOf(cursor)
                items.add(AlbumItem.fromMatisse(item))

            }
            emitter.onSuccess(
                items
            )
            // Closing runs only after the list has been emitted.
            cursor.close()


        }
        return singleEmit.subscribeOn(Schedulers.io())
            .observeSingleOnMain()
            .toObservable()
    }


    /**
     * Only the album in the cursor's first row is loaded into the grid.
     */
    override fun onAlbumLoad(cursor: Cursor?) {
        if (cursor == null || cursor.isClosed) {
            return
        }
        cursor.moveToFirst()
        val album = Album.valueOf(cursor)
        mediaPicker?.load(album, true)
    }

    override fun onAlbumReset() {

    }

    override fun onAlbumMediaReset() {
    }

    fun setSendListener(listener: ItemsListener) {
        sendListener = listener
    }

    override fun show(shouldAnimator: Boolean) {
        super.show(shouldAnimator)
        initPresenters()
        // Posted to the main thread's queue, so the camera listener is attached after show()
        // returns.
        this.post {
            openCamera()
        }
    }

    /**
     * Load errors are dropped by ignoreError, leaving the grid unchanged.
     */
    @SuppressLint("CheckResult")
    override fun onAlbumMediaLoad(cursor: Cursor?) {
        queryAlbumItems(cursor).subscribe(

            {
                adapter.replaceAlbums(albums = it)
            },
            {
                ignoreError(it)
            }
        )
    }

    override fun hide(shouldAnimator: Boolean) {
        super.hide(shouldAnimator)
        // The returned instance is not used here.
        SelectionSpec.getInstance()
        adapter.clear()
        viewModel?.clear()
    }

    /**
     * Attaches the camera button's listener. Without the camera permission it asks for it first,
     * and the camera is launched only when the request is granted; a denial does nothing.
     */
    @SuppressLint("CheckResult")
    fun openCamera() {
        binding?.root?.findViewById<View>(R.id.open_camera)?.setOnClickListener { view ->
            val block = {
                val activity: FragmentActivity? = binding?.root?.context as? FragmentActivity
                AlbumPicker.chooseSystemImage(activity!!).subscribe(
                    {
                        it?.let { uri -> processImage(uri) } // the picker hands null when nothing was taken

                    }, {
                        printError(it)
                    }
                )
            }
            if ((view.context as FragmentActivity).let { CameraPermissionHelper.hasPermissions(it) }) {
                block.invoke()
            } else {
                (view.context as FragmentActivity).let {
                    CameraPermissionHelper.requestPermission(it) { result ->

                        if (result) {
                            block.invoke()
                        }
                    }

                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun processImage(uri: Uri) {
        // 1024 * 1024 = 1,048,576, passed as maxSize for compression.
        val sizeLimit = 1024 * 1024L

        val imagePicker2 =
            AlbumPicker.compressImages(context = context as Activity, sources = mutableListOf(uri), maxSize = sizeLimit)

        // Results arrive on the main thread, where onCaptured touches the adapter and views.
        imagePicker2.observeFlowableOnMain()
            .subscribe(
                {
                    onCaptured(it)
                }, {
                    showUploadError(it)
                }
            )
    }

    private fun showUploadError(it: Throwable) {
        Logger.log(TAG, it.message)
    }

    /**
     * Only the first compressed uri is used. Existing selections are cleared before it is
     * selected, so the send carries just this photo. If fromUri gives null, the selection is still
     * cleared and the send still happens.
     */
    private fun onCaptured(list: List<Uri>) {
        val albumItem = AlbumItem.fromUri(list.firstOrNull())
        adapter.deselectAlbum()
        albumItem?.let {
            adapter.selectAlbum(it, true)
        }
        sendSelected()
    }

    /**
     * Maps each AlbumStatus in the view model to its album; with no view model or no list, an
     * empty list is sent.
     */
    fun sendSelected() {
        val list = viewModel?.albums?.value
        val items = list?.map {
            it.album
        }
        sendListener?.onItemsChanged(items ?: emptyList())
    }

    /**
     * The button is disabled when the list is empty. With 3 entries it reads the send string
     * followed by "(3/9)".
     */
    private fun updateSendButton(activity: FragmentActivity, list: List<AlbumStatus>) {
        binding?.tvSend?.isEnabled = list.isNotEmpty()
        binding?.tvSend?.text = if (list.isEmpty()) {
            activity.getString(R.string.ludo_im_send)
        } else {
            activity.getString(R.string.ludo_im_send) + "(" + list.size + "/9)"

        }
    }
}
