package viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.game.ApiPaths
import app.gameentry.GameRulesStore
import game.room.RoomItem
import game.room.RoomRecommend
import game.room.*
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Holds a list of RoomItem plus a selected index, keeps it non-empty after each fetch, and exposes
 * whether previous and next moves exist.
 */
class PagedItemViewModel<T : Any?> : ViewModel() {
    val selectedItem = MutableLiveData<T>()
    val items = MutableLiveData<List<RoomItem>>()
    /**
     * -1 means nothing is selected yet; a fetch picks a default while it is -1 or past the end of the new list.
     */
    val selectedIndex = MutableLiveData(-1)
    /**
     * First is whether a previous item exists, second whether a next one does.
     */
    val navState = MutableLiveData(Pair(false, false))

    // Falls back to a single default item when nothing was loaded.
    fun ensureNonEmpty() {
        // Runs after every fetch, successful or failed, so the list is never left empty.
        if (items.value.orEmpty().isEmpty()) {
            val list = ArrayList<RoomItem>()
            list.add(RoomItem(10, 10, 0, false, 10))
            // setValue applies at once, so items.value already holds the default when
            // updateNavState runs right after this.
            items.setValue(list)
            selectedIndex.setValue(0)
        }
    }

    fun setSelectedItem(data: T) {
        selectedItem.setValue(data!!)
    }

    val currentItem: RoomItem?
        get() {
            val i = selectedIndex.value ?: -1
            if (i == -1) return null
            // An index at or past the end of the list gives null, as the list may change before
            // the index follows it.
            return items.value?.getOrNull(i)
        }

    @SuppressLint("CheckResult")
    fun fetchRecentItems() {
        GameRulesStore.fetchGameBetRecommendation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: RoomRecommend ->
                val recommendList = response.roomsList.orEmpty()
                items.setValue(recommendList)
                // A selection made before the response arrives is kept while it still fits the new
                // list.
                if (selectedIndex.value == -1 || (selectedIndex.value ?: -1) >= recommendList.size) {
                    // Pick the last recommended item, or the first one if none is recommended.
                    var target = -1
                    // Later matches overwrite earlier ones, so the last recommended item wins.
                    for (j in recommendList.indices) {
                        val r = recommendList[j]
                        if (r.isRecommendValue) target = j
                    }
                    // On an empty list target stays -1 and ensureNonEmpty then sets index 0.
                    if (target == -1 && recommendList.isNotEmpty()) target = 0
                    selectedIndex.setValue(target)
                }
                ensureNonEmpty()
                updateNavState()
            }, { throwable: Throwable? ->
                ensureNonEmpty()
                updateNavState()
            })
    }

    @SuppressLint("CheckResult")
    fun fetchAllItems() {
        // Same handling as fetchRecentItems, only the source differs.
        ApiPaths.fetchTeamRoomConf()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: RoomRecommend ->
                val recommendList = response.roomsList.orEmpty()
                items.setValue(recommendList)
                if (selectedIndex.value == -1 || (selectedIndex.value ?: -1) >= recommendList.size) {
                    // Pick the last recommended item, or the first one if none is recommended.
                    var target = -1
                    for (j in recommendList.indices) {
                        val r = recommendList[j]
                        if (r.isRecommendValue) target = j
                    }
                    if (target == -1 && recommendList.isNotEmpty()) target = 0
                    selectedIndex.setValue(target)
                }
                ensureNonEmpty()
                updateNavState()
            }, { throwable: Throwable? ->
                ensureNonEmpty()
                updateNavState()
            })
    }

    fun updateNavState() {
        val list = items.value
        val size = list?.size ?: 0
        val idx = selectedIndex.value ?: -1
        // With zero or one item both directions are off.
        if (size <= 1) {
            navState.postValue(Pair(false, false))
            return
        }
        val hasPrevious = idx > 0
        // For size 3: index 0 gives (false, true), index 2 gives (true, false).
        val hasNext = idx + 1 < size
        navState.postValue(Pair(hasPrevious, hasNext))
    }

    fun selectPrevious() {
        val idx = selectedIndex.value ?: -1
        val list = items.value
        if (list.isNullOrEmpty()) return
        // Wraps around: from 0 in a list of 3 this gives 2; from -1 it gives 1.
        val newIdx = (idx - 1 + list.size) % list.size
        selectedIndex.setValue(newIdx)
        updateNavState()
    }

    fun selectNext() {
        val idx = selectedIndex.value ?: -1
        val list = items.value
        if (list.isNullOrEmpty()) return
        // Wraps around: from 2 in a list of 3 this gives 0; from -1 it gives 0.
        val newIdx = (idx + 1) % list.size
        selectedIndex.setValue(newIdx)
        updateNavState()
    }
}
