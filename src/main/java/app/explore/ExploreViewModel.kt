/*
 * Drives the explore list: search sends a keyword or page offset to HomeRecommendApi, and its
 * callback stores the returned offset back into keyword, merges the page into items and posts
 * list, end and refreshing state through LiveData. reload repeats search with that stored offset,
 * so each call fetches the next page, while an empty offset starts over and clears items. The
 * ActivityStatusListener callback records pause and resume times and starts a fresh search after a
 * long enough background stay. Prop messages are requested once at construction, and
 * reportExposure sends up to 50 loaded user ids behind a ClickThrottle gate.
 */
package app.explore

import android.annotation.SuppressLint
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.approach.StrategyChatManager
import app.bean.PropInfoBean
import app.common.ClickThrottle
import app.gift.GiftApi
import app.lifecycle.ActivityStatusListener
import app.online.UserInfoRepository
import app.online.UserProfileRepository
import app.recommend.HomeRecommendApi
import app.relation.RelationHelper
import app.session.DataSync
import config.AppConfig
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 首页viewmodel
 * */
class ExploreViewModel : ViewModel(), ActivityStatusListener {

    /**
     * Accumulates every page since the last reset, while listLiveData only ever carries the
     * entries added by the latest response.
     */
    private var items: MutableList<ExploreInfo> = ArrayList()
    private var loading: AtomicBoolean = AtomicBoolean(false)
    private var keyword: String = ""
    var resumeTime = 0L
    var pauseTime = 0L
    var emptyKeyword = false


    var messageLiveData: MutableLiveData<PropInfoBean> = MutableLiveData()

    val endLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val refreshingLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    val listLiveData: MutableLiveData<List<ExploreInfo>> = MutableLiveData(listOf())
    val reportTimeLiveData = MutableLiveData(0L)

    private val throttle = ClickThrottle(5 * 1000)


    init {
        subscribeMessages()
    }

    /**
     * 首页消息
     * */
    @SuppressLint("CheckResult")
    fun subscribeMessages() {
        GiftApi.fetchPropData("im_say")
            .subscribe({
                messageLiveData.postValue(it)
            }, {
                messageLiveData.postValue(null)
            })
    }

    /**
     * 获取用户列表
     * @param autoRefresh 自动刷新，与手动刷新有区别
     * */
    fun search(keyword: String? = null, autoRefresh: Boolean = false) {
        //请求参数
        this.keyword = keyword ?: ""
        // Captured before the callback overwrites keyword with the next offset, so it reflects
        // whether this request started from scratch.
        emptyKeyword = this.keyword.isEmpty()

        // Cleared again only inside the response callback, so isLoading stays true for the whole
        // request.
        loading.set(true) //加载状态
        if (autoRefresh) { //自动刷新：显示刷新进度
            refreshingLiveData.postValue(true)
        }


        //设置坐标
        UserProfileRepository.getCurrentLocation()

        // The response can be null; then an empty list is posted and the end flag keeps its
        // previous value.
        HomeRecommendApi.fetchHomeList(this.keyword) {

            loading.set(false)
            refreshingLiveData.postValue(false)

            //下一页
            this.keyword = it?.nextOffset ?: ""

            //数据列表
            var list = it?.list?.filterNotNull()
            if (list != null && list.isNotEmpty()) {
                // This keyword is the function parameter, not the field just overwritten, so only
                // a null or empty request argument resets items.
                val reset = keyword.isNullOrEmpty()
                if (reset) {
                    items = ArrayList()
                }
                // From here list holds only entries not filtered out, which is also what gets
                // cached and handed to the action trigger.
                list = appendNewItems(list)
            }
            // Falls back to the last posted end state when the response is missing, e.g. a null
            // response after a final page keeps true.
            val isEnd = it?.isEnd ?: endLiveData.value ?: false

            //更新数据
            listLiveData.postValue(list ?: listOf())
            endLiveData.postValue(isEnd ?: false)

            //保存到缓存
            UserInfoRepository.cacheUsers(list)

            //触发个人动作
            val uids = list?.map {
                // uids is null when the response had no list, and is passed on unchanged.
                it.userId
            }
            StrategyChatManager.getActionTrigger()
                .setUserIds(uids)
        }
    }


    /**
     * 按当前偏移加载下一页，偏移为空时从头加载
     * */
    fun reload() {
        search(keyword)
    }

    /**
     * Returns a copy, so callers cannot change items and later appends do not show up in it.
     */
    fun getItems(): List<ExploreInfo> {
        return items.toList()
    }

    fun getItemCount(): Int {
        return items.size
    }

    fun isLoading(): Boolean {
        return loading.get()
    }


    fun reportExposure() {
        if (throttle.tryPass()) {
            return
        }
        // The first 50 entries in load order, i.e. the oldest ones, not the most recent.
        val uids = items.map {
            it.userId
        }.take(50).toLongArray()


        RelationHelper.fetchUserNames(uids) {
            reportTimeLiveData.postValue(System.currentTimeMillis())
        }
    }


    /**
     * 合并数据，并排除与末尾5个元素重复的元素，返回新加入的元素
     */
    private fun appendNewItems(dataList: List<ExploreInfo>): List<ExploreInfo> {
        // Duplicates are checked only against the last five stored ids: with stored ids 1 to 8 and
        // a page of 7, 9, 3, only 7 is dropped and 3 is added again.
        if (items.isNotEmpty()) {
            val last5Uids = items.takeLast(5).map {
                it.userId
            }.toSet()

            val news = dataList.filter {
                !last5Uids.contains(it.userId)
            }
            items.addAll(news)
            return news
        } else {
            items.addAll(dataList)
            return dataList
        }
    }


    /**
     * 应用前后台变化
     * */
    override fun onStatusChanged(currentActivity: Activity?, status: Int) {
        when (status) {
            1 -> {
                pauseTime = System.currentTimeMillis()
            }
            2 -> {
                val time = System.currentTimeMillis()
                resumeTime = time
                // pauseTime is never reset, so each resume compares with the latest pause; zero
                // means no pause has been seen yet.
                if (pauseTime != 0L && resumeTime > pauseTime) {
                    // The configured interval is in seconds: with 300, a gap of 400000 ms exceeds
                    // 300000 ms and triggers a reset search with the refreshing indicator.
                    val reload =
                        time - pauseTime > TimeUnit.SECONDS.toMillis(AppConfig.getSafeRefreshInterval())
                    if (reload) {
                        search("", true)
                        DataSync.flush()
                    }
                }

            }
        }
    }


}
