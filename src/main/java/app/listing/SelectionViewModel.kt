/*
 * Keeps the gift panel's selection state in LiveData. loadItems fetches gifts and preselects the
 * first prop, select moves the isSelected flag between props, and getState turns the current prop
 * and count into a GiftBean. Every write uses postValue, so a value read right after a post may
 * still be the old one until the main thread applies it.
 */
package app.listing

import account.UserSessionCache
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.bean.GiftPanelBean
import app.bean.PropBean
import app.gift.GiftApi
import app.reward.GiftBean

class SelectionViewModel : ViewModel() {

    val items = MutableLiveData<List<GiftPanelBean>?>()
    var selected = MutableLiveData<PropBean?>()
    var selectCount = MutableLiveData(1)

    val tick = MutableLiveData<Long>()

    fun postSelectCount(count: Int) {
        selectCount.postValue(count)
    }

    fun postTick(value: Long) {
        tick.postValue(value)
    }

    fun getState(): GiftBean {
        val gift = GiftBean()
        var state = selected.value?.prop
        // With nothing selected, the id falls back to 0 and the icon to blank.
        gift.giftId = (state?.id ?: 0L)
        gift.giftNameTrans = (state?.nameTranslateTexts)
        gift.giftNum = (selectCount.value ?: 1)
        gift.giftImg = (state?.resource?.icon ?: "")
        return gift
    }

    //订阅
    fun subscribe() {
        UserSessionCache.fetchPrimary { tick ->
            postTick(tick)
        }
    }

    //选择
    fun select(select: PropBean?) {
        // Reselecting the current prop returns early so its flag is not cleared. A null argument
        // passes through and clears the selection.
        if (select != null && selected.value == select) {
            return
        }
        var state = selected.value
        //取消选中
        state?.prop?.isSelected = (false)
        //选中
        state = select
        state?.prop?.isSelected = (true)
        selected.postValue(state)
    }

    fun loadItems() {
        GiftApi.loadGifts { bean ->
            if (bean != null && !bean.props.isNullOrEmpty()) {
                if (!bean.props.isNullOrEmpty()) {
                    bean.props?.get(0)?.prop?.isSelected = (true)
                    selected.postValue(bean.props?.get(0))
                }
                val list = mutableListOf<GiftPanelBean>()
                list.add(GiftPanelBean(bean.props))
                items.postValue(list)
            } else {
                items.postValue(null)
            }
        }
    }
}
