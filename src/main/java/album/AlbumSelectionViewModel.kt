/*
 * Tracks the albums the user has picked, capped at nine, in one LiveData-held list that is changed
 * in place and then re-posted so observers see each change. Both addAlbum and removeAlbum report
 * through their Boolean whether the list changed.
 */
package album

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AlbumSelectionViewModel : ViewModel() {

    val maxCount = 9

    val albums = MutableLiveData<MutableList<AlbumStatus>>(ArrayList())

    fun clear() {
        albums.value?.clear()
        albums.postValue(albums.value)
    }

    fun addAlbum(album: AlbumStatus?): Boolean {
        if (album == null) return false
        if (albums.value?.contains(album) == true) return false
        // A null list counts as full, so the add is refused; with 9 albums held, 9 < 9 fails and
        // false is returned.
        if ((albums.value?.size ?: maxCount) < maxCount) {
            albums.value?.add(album)
            notifyAlbumsChanged()
            return true
        }
        return false
    }

    fun removeAlbum(album: AlbumStatus?): Boolean {
        if (album == null) return false
        if (albums.value?.contains(album) == true) {
            albums.value?.remove(album)
            notifyAlbumsChanged()
            return true
        }
        return false
    }

    fun notifyAlbumsChanged() {
        albums.postValue(albums.value)
    }
}
