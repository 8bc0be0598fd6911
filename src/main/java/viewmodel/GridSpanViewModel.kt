/*
 * Holds a grid column count that starts at 4, along with the inherited room data.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import game.room.GameLocalRoomData

class GridSpanViewModel : LiveDataViewModel<GameLocalRoomData>() {
    val spanCount = MutableLiveData(4)

    fun getSpanCountOrDefault(): Int {
        // Two is used only after spanCount is set to null.
        return spanCount.value ?: 2
    }
}
