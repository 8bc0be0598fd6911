/*
 * Drives a profile's moment list through two adapters joined in one ConcatAdapter: the first holds
 * at most one empty-state row, the second holds the moment rows. Rows arrive through updateMoments
 * from paging and through bus events wired in subscribe. A deleted id removes matching rows, and
 * an updated entry rebuilds all rows from the pager. After each change to the moment rows,
 * updateEmptyState shows or hides one shared empty holder, so it is listed only while no moments
 * are. Its text and button are set separately by showEmptyState.
 */
package app.profile2

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ConcatAdapter
import account.AccountFacade
import app.community.MomentData
import app.community.moment.MomentItem
import app.community2.UserMomentPager
import app.feed.empty.EmptyDataItem
import app.feed.empty.EmptySmallItem
import app.moment.model.MomentEntry
import app.moment.model.MomentId
import app.rx.EMPTY_ERROR_CONSUMER
import app.rx.RxBus
import adapter.SetupAdapter
import com.soldavik.android.R
import com.soldavik.android.main.community.MomentSendActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import com.uber.autodispose.AutoDispose

class MomentFeed {
    /**
     * Pager holding the loaded moments, the profile user id and the updated flag that
     * notifyIfChanged reads.
     */
    val feedState = UserMomentPager()
    val emptyAdapter = SetupAdapter().also {
        it.setupWith(EmptySmallItem.instance, EmptyDataItem::class.java)
    }
    val momentAdapter = SetupAdapter().also {
        it.setupWith(MomentItem.getInstance(), MomentData::class.java)
    }
    /**
     * The empty adapter is added first, so the empty row always sits above any moment rows.
     */
    private val concatAdapter = ConcatAdapter().also {
        it.addAdapter(emptyAdapter)
        it.addAdapter(momentAdapter)
    }
    /**
     * A single holder is reused for every show and hide, so identity-based remove finds it, and
     * the text set by showEmptyState carries over.
     */
    private val emptyStateHolder = EmptySmallItem.instance.createItem(EmptyDataItem())

    fun getAdapter(): ConcatAdapter = concatAdapter

    /**
     * Call once per owner, since each call adds more listeners. Both bus streams deliver on the
     * main thread, where the adapters are changed, and are disposed at the owner's ON_DESTROY.
     */
    fun subscribe(owner: LifecycleOwner) {
        RxBus.getInstance().ofType(MomentId::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        owner.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ onMomentDeleted(it) }, EMPTY_ERROR_CONSUMER)
        RxBus.getInstance().ofType(MomentEntry::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        owner.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe({ onMomentUpdated(it) }, EMPTY_ERROR_CONSUMER)
        feedState.subscribeMomentUpdates(owner)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyIfChanged() {
        // The flag is cleared before the full rebind, so repeated calls do nothing until the pager
        // sets it again.
        if (feedState.isUpdated()) {
            feedState.setUpdated(false)
            momentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * An empty id is ignored. Otherwise every matching row goes, the empty row is rechecked, and
     * the pager is told to drop the moment.
     */
    fun onMomentDeleted(event: MomentId) {
        val momentId = event.momentId
        if (momentId.isEmpty()) return
        // Rows whose value is not MomentData never match; several rows sharing the id are all
        // removed.
        momentAdapter.dataSource.removeIf { item ->
            (item.value as? MomentData)?.momentId == momentId
        }
        updateEmptyState()
        feedState.removeMoment(momentId)
    }

    /**
     * A refresh replaces the rows, anything else appends: with 10 rows and a page of 5, isRefresh
     * true leaves 5 and false leaves 15. A null list counts as empty, so a null refresh clears all
     * moments and brings up the empty row.
     */
    fun updateMoments(dataList: List<MomentData>?, isRefresh: Boolean) {
        val momentItems = dataList?.let { list ->
            list.map { MomentItem.getInstance().createItem(it) }
        } ?: emptyList()
        if (isRefresh) {
            momentAdapter.dataSource.remove(emptyStateHolder)
            momentAdapter.dataSource.setList(momentItems)
        } else {
            momentAdapter.dataSource.remove(emptyStateHolder)
            momentAdapter.dataSource.addAll(momentItems)
        }
        updateEmptyState()
    }

    /**
     * For the signed-in user's own id the empty row gets the own-profile text and a button that
     * opens the moment composer. For anyone else it gets other text, an empty action label and a
     * null handler.
     */
    fun showEmptyState(context: Context, userId: Long) {
        feedState.setUserId(userId)
        if (AccountFacade.isUserIdMatch(userId)) {
            emptyStateHolder.value?.message = context.getString(R.string.lago_moment_empty_tips_mine)
            emptyStateHolder.value?.setAction(context.getString(R.string.lago_moment_empty_send)) { openSendMoment(context, it) }
        } else {
            emptyStateHolder.value?.message = context.getString(R.string.lago_moment_empty_tips_others)
            emptyStateHolder.value?.setAction("", null)
        }
    }

    fun updateEmptyState() {
        if (momentAdapter.itemCount == 0) {
            // Removing before adding keeps at most one copy of the holder when this runs
            // repeatedly with zero moments.
            emptyAdapter.dataSource.remove(emptyStateHolder)
            emptyAdapter.dataSource.add(emptyStateHolder)
        } else {
            emptyAdapter.dataSource.remove(emptyStateHolder)
        }
    }

    /**
     * The event's data is only checked for null, since the rows are rebuilt from the pager's own
     * list as a refresh. Entries without an id, or for moments the pager does not hold, are
     * skipped.
     */
    fun onMomentUpdated(event: MomentEntry) {
        val momentId = event.momentId
        if (event.data == null || momentId == null || !feedState.containsMoment(momentId)) return
        updateMoments(feedState.getMoments(), true)
    }

    /**
     * Opens the composer with the source tag "profile".
     */
    private fun openSendMoment(context: Context, view: View) {
        MomentSendActivity.start(context, "profile")
    }
}
