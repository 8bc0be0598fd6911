/*
 * Maintains the list behind an album picker grid: a take-photo entry at index 0, then album
 * entries wrapping AlbumStatus. Entries are told apart by a priority equal to their binder's
 * layoutId. Selection changes are mirrored into the optional viewModel.
 */
package album

import adapter.SetupAdapter
import android.net.Uri
import ui.list.item.DataModel

class AlbumSelector : SetupAdapter() {

    var viewModel: AlbumSelectionViewModel? = null

    init {
        setupWith(ImageTakePhotoItemBinder.instance, ImageTakePhotoItemBinder::class.java)
        setupWith(ImagePanelItemBinder.instance, ImagePanelItemBinder::class.java)

        initDefaultItem()
    }

    /**
     * Removes album entries but keeps the take-photo entry, matched by its layoutId priority.
     */
    fun clear() {
        dataSource.removeIf { it.priority != ImageTakePhotoItemBinder.instance.layoutId }
    }

    fun selectAlbum(album: AlbumItem, select: Boolean = false) {
        val dataset = dataSource
        val status = DataModel<AlbumStatus>()

        status.setPriority(ImagePanelItemBinder.instance.layoutId)
        status.value = AlbumStatus(select, album)

        // Index 1 puts the new album right after the take-photo entry, so the newest appears
        // first.
        dataset.insert(1, status)

        if (select) viewModel?.addAlbum(status.value)
    }

    fun deselectAlbum() {
        // Entries without an AlbumStatus, or unselected ones, make the lambda return false;
        // selected ones are unselected first and return true.
        dataSource.retainIf { ds ->
            val status = ds.getValueAs(AlbumStatus::class.java)
            if (status != null && status.selected){
                status.selected = false // 取消反选
                viewModel?.removeAlbum(status)

                return@retainIf true
            }

            return@retainIf false
        }
    }

    /**
     * 匹配图片列表
     */
    fun selectByUris(albums: List<Uri>) {
        if (albums.isEmpty()) return

        val strList = ArrayList<String>(albums.size)
        for (uri in albums) strList.add(uri.toString())

        // Matching is exact string equality between album.url and each Uri's toString. The lambda
        // returns true for matches and for entries that were selected before.
        dataSource.retainIf { ds ->
            val status = ds.getValueAs(AlbumStatus::class.java) ?: return@retainIf false
            if (strList.contains(status.album.url)) {
                status.selected = true
                viewModel?.addAlbum(status)

                return@retainIf true
            } else {
                viewModel?.removeAlbum(status)
                if (status.selected) {
                    status.selected = false
                    return@retainIf true
                }

                return@retainIf false
            }

        }
    }

    fun replaceAlbums(albums: List<AlbumItem>) {
        if (albums.isEmpty()) return

        // Existing albums are cleared first and new ones are appended unselected; an empty list
        // leaves the list unchanged.
        dataSource.modifyList { list ->
            this@AlbumSelector.clear()
            albums.forEach { album ->
                val status = DataModel<AlbumStatus>()
                status.setPriority(ImagePanelItemBinder.instance.layoutId)
                status.value = AlbumStatus(false, album)

                list.add(status)
            }

            return@modifyList true
        }
    }

    fun initDefaultItem() {
        val dataset = dataSource
        val dm = DataModel<Any>()
        dm.setPriority(ImageTakePhotoItemBinder.instance.layoutId)
        dataset.insert(0, dm)
    }
}
