/*
 * Shows one community moment as a header above a paged list of its comments, and lets the user
 * post top-level comments or replies. The moment arrives either whole in the intent or as an id,
 * and an id is first fetched from CommunityApi with the author's user info attached. Either way
 * loadMomentData inserts the header, refreshes the like and comment counts and starts MomentPager
 * paging, whose LiveData then fills the comment adapter. RxBus connects the screen to the rest of
 * the app: it receives deletion, reply-tap and like events and posts MomentUpdateEvent whenever
 * the counts change. The binding, moment, replyTarget and fetchingMoment fields are shared by
 * these paths, and the activity reads and writes them on the main thread.
 */
package com.soldavik.android.main.community

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldavik.android.R
import app.common.ClickUtils
import app.common.ErrorToaster
import app.community.CommunityApi
import app.community.MomentCommentData
import app.community.MomentData
import app.community.moment.MomentActions
import app.community.moment.MomentCommentItemView
import app.community2.MomentFeedAdapter
import app.community2.MomentPager
import app.datepicker.LoadingDialog
// The reply event is the DataHolder a comment row posts when tapped; the counts event is ContentHolder.
import app.moment.model.DataHolder as CommentReplyEvent
import app.moment.model.LikeState
import app.moment.model.MomentId
import app.moment.model.ContentHolder as MomentUpdateEvent
import app.moment.tracking.ExposureTracker
import app.permission.ActivityUtils
import app.rx.RxBus
import app.rx.defaultErrorHandler
import app.rx.observeFlowableOnMainThread
import app.rx.applySchedulers
import app.time.dpToPx
import app.util.ActivityTracker
import app.online.UserInfoRepository
import app.ui.binding2.LagoCommunityMomentDetailActivityBinding
import account.AccountFacade
import analytics.AnalyticsEvents
import ui.list.item.DataModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

class MomentDetailActivity : AppCompatActivity() {

    companion object {
        const val TAG = "MomentDetailActivity"

        const val KEY_MOMENT = "moment"
        const val KEY_MOMENT_ID = "moment_id"
        const val KEY_COMMENT_ID = "comment_id"
        const val KEY_FROM = "from"

        @JvmStatic
        fun openMoment(context: Context, momentData: MomentData, from: String? = "") {
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra(KEY_MOMENT, momentData)
            intent.putExtra(KEY_FROM, from)
            // Starting an activity from a non-Activity context (for example an Application or
            // Service) requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Finishes every tracked detail screen before starting the new one, so that opening a
            // moment from inside a detail screen does not stack a second copy.
            closeExistingDetails()
            context.startActivity(intent)
        }


        fun closeExistingDetails() {
            // Walks the activities that ActivityTracker returns and finishes each
            // MomentDetailActivity among them.
            val activities = ActivityTracker.getActivities()
            for (activity in activities) {
                if (activity is MomentDetailActivity) {
                    activity.finish()
                }
            }
        }

        @JvmStatic
        fun openMomentById(context: Context, momentId: String, commentId: String? = null, from: String? = "") {
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra(KEY_MOMENT_ID, momentId)
            intent.putExtra(KEY_COMMENT_ID, commentId)
            intent.putExtra(KEY_FROM, from)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            closeExistingDetails()
            context.startActivity(intent)
        }
    }

    /**
     * Null until onCreate inflates it, so every access after that goes through safe calls.
     */
    private var binding: LagoCommunityMomentDetailActivityBinding? = null
    private var moment: MomentData? = null
    /**
     * The comment being replied to. submitComment sends a reply when it is set and a top-level
     * comment when it is null, and the keyboard-close check clears it.
     */
    private var replyTarget: CommentReplyEvent? = null

    private val commentAdapter = MomentFeedAdapter()

    /**
     * Pages the comments of the moment whose id is stored in its category.
     */
    private var viewModel = MomentPager()
    /**
     * True while a moment given only by id is being fetched. It blocks pull-to-refresh and makes
     * setupViews show the spinner.
     */
    private val fetchingMoment = AtomicBoolean(false)

    /**
     * Kept in a field so that setRefreshingState can cancel this same Runnable before it posts it
     * again.
     */
    private val hideRefreshAction = Runnable { binding?.swipeRefresh?.isRefreshing = false }

    private val tracker: ExposureTracker
        get() = ExposureTracker.of(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Parsed before the layout is inflated so that fetchingMoment is already set when
        // setupViews decides whether to show the spinner. Any calls parseIntent makes on the
        // binding before this point are skipped by the safe calls.
        parseIntent(intent)
        binding = LagoCommunityMomentDetailActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding!!.root)
        setupViews()
        AccountFacade.clearState()
        bindEvents()
        // A moment passed whole in the intent is shown right away. A moment given by id calls
        // loadMomentData from its fetch callback instead.
        if (moment != null) {
            loadMomentData()
        }

        registerLayoutListener()
    }

    override fun onDestroy() {
        // Hidden before super.onDestroy so that the soft keyboard does not stay open after the
        // screen has gone.
        hideKeyboard()
        super.onDestroy()
    }

    private fun showMomentGoneDialog() {
        // The only button dismisses the dialog and finishes the activity. Because the dialog
        // cannot be cancelled, the user cannot stay on the screen once it appears.
        val dialog = LoadingDialog(this, 2).apply {
            setTitleRes(R.string.lago_moment_no_longer_exist)
            setPositiveButtonRes(R.string.button_ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }
            setCancelable(false)
        }
        dialog.show()
    }

    private fun registerLayoutListener() {
        val contentView = window.decorView.rootView
        // Runs on every layout pass of the window, and so acts as the keyboard-visibility check.
        contentView.viewTreeObserver.addOnGlobalLayoutListener {
            val height = contentView.height
            val rootHeight = binding?.root?.height ?: 0
            // Keyboard closed: restore the default hint and drop the reply target
            if (height - rootHeight <= dpToPx(200)) {
                binding?.inputLayout?.inputEdit?.hint = getString(R.string.ludo_play_im_input_here)
                replyTarget = null
            }
        }
    }

    private fun updateSendButton() {
        // Used after a send request finishes. The edit box is re-enabled, but Send is enabled only
        // if trimmed text is still there.
        binding?.inputLayout?.apply {
            inputEdit.isEnabled = true
            btnSend.isEnabled = trimText(inputEdit.text).isNotEmpty()
        }
    }


    /**
     * Showing the spinner, or hiding one that is not visible, applies at once. Hiding a visible
     * spinner waits 800 ms. For example, a fetch that finishes 100 ms after the pull still leaves
     * the spinner up for 800 ms more.
     */
    private fun setRefreshingState(state: Boolean) {
        if (state || binding?.swipeRefresh?.isRefreshing != true) {
            binding?.swipeRefresh?.removeCallbacks(hideRefreshAction)
            binding?.swipeRefresh?.isRefreshing = state
        } else {
            binding?.swipeRefresh?.removeCallbacks(hideRefreshAction)
            binding?.swipeRefresh?.postDelayed(hideRefreshAction, 800L)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadComments() {
        // Re-reads the moment from the server only to refresh its counts. Both numbers are copied
        // into the existing MomentData instead of replacing it, so the header and every RxBus
        // listener keep the same object.
        val momentData = moment ?: return
        CommunityApi.fetchMomentDetail(momentData.momentId.orEmpty())
            .applySchedulers()
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe(
                { updated ->
                    moment?.let {
                        it.approveNum = updated.approveNum
                        it.commentNum = updated.commentNum
                        // Redraws the header with the new approve and comment counts, then tells
                        // other screens through MomentUpdateEvent.
                        commentAdapter.momentAdapter.notifyDataSetChanged()
                        RxBus.getInstance().post(MomentUpdateEvent(it))
                    }
                },
                defaultErrorHandler()
            )
    }

    private fun setupViews() {
        // Ignored until a moment is loaded, which covers the window while a moment given by id is
        // still being fetched.
        binding?.navMenuMore?.setOnClickListener {
            if (moment != null) {
                tracker.trackClick(moment, "more")
                MomentActions.showMoreActions(it, moment)
            }
        }
        // Pull-to-refresh starts disabled. The listener below also refuses to start a load while a
        // page is loading or the moment is still being fetched.
        binding?.swipeRefresh?.isEnabled = false
        binding?.swipeRefresh?.setColorSchemeResources(R.color.lago_brand_accent_color)
        binding?.swipeRefresh?.setOnRefreshListener {
            if (!viewModel.isLoading && !fetchingMoment.get()) {
                viewModel.loadFirstPage()
            }
        }

        binding?.recyclerView?.adapter = commentAdapter.concatAdapter
        binding?.recyclerView?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerView?.setLoadMoreRefreshEnabled(false)
        // This is the list's own refresh hook, which is separate from the swipe layout. It is
        // likewise ignored while a page is loading.
        binding?.recyclerView?.setOnRefreshListener {
            if (!viewModel.isLoading) {
                viewModel.refresh()
            }
        }

        // When MomentPager emits false here, the screen shows the moment-gone dialog instead of
        // the list.
        viewModel.loadMoreEnabled.observe(this) {
            if (!it) {
                showMomentGoneDialog()
            }
        }

        // Runs for each delivered page. populateComments gets the pager's whole accumulated item
        // list with clearOld set, so the adapter is rebuilt rather than appended to.
        viewModel.pageLiveData.observe(this) {
            setRefreshingState(false)
            // Further loading is triggered when six items remain before the end of the list.
            binding?.recyclerView?.setRestCountForLoadMore(6)
            binding?.recyclerView?.setLoadMoreRefreshEnabled(true)
            binding?.recyclerView?.setLoadMoreRefreshing(false)
            populateComments(viewModel.items, true)
            // Once paging ends, more than 10 comments show the no-more footer, and 10 or fewer
            // just turn load-more off. For example, 7 comments end with no footer at all.
            if (viewModel.isEndReached()) {
                if (viewModel.itemCount > 10) {
                    binding?.recyclerView?.showNoMoreData()
                } else {
                    binding?.recyclerView?.setLoadMoreRefreshEnabled(false)
                }
            }
        }

        // 发送按钮
        binding?.inputLayout?.btnSend?.isEnabled = false
        binding?.inputLayout?.inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Send is enabled only while the trimmed text is non-empty, so input made only of
            // spaces cannot be sent.
            override fun afterTextChanged(s: Editable?) {
                val text = trimText(s)
                binding?.inputLayout?.btnSend?.isEnabled = text.isNotEmpty()
            }
        })

        binding?.inputLayout?.btnSend?.setOnClickListener {
            // Taps that ClickUtils reports as too fast are dropped, so a double tap does not post
            // the comment twice.
            if (ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            submitComment(trimText(binding?.inputLayout?.inputEdit?.text))
            hideKeyboard()
        }
        binding?.recyclerView?.requestFocus()
        binding?.recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // While the input box has focus, the first touch on the list moves focus to the list
            // and closes the keyboard. Returning true consumes the gesture, so that touch does not
            // also reach a comment row.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val editText = binding?.inputLayout?.inputEdit
                if (editText?.hasFocus() == true) {
                    rv.requestFocus()
                    hideKeyboard()
                    return true
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        // Covers a fetch by id that parseIntent started before the views existed.
        if (fetchingMoment.get()) {
            binding?.swipeRefresh?.isRefreshing = true
        }
    }

    private fun hideKeyboard() {
        ActivityUtils.hideKeyboard(this)
    }

    private fun populateComments(comments: List<MomentCommentData>?, clearOld: Boolean) {
        // The target comment id is read once and then removed from the intent, so later pages and
        // refreshes do not jump back to it.
        val commentId = if (intent.hasExtra(KEY_COMMENT_ID)) {
            intent.getStringExtra(KEY_COMMENT_ID).also {
                intent.removeExtra(KEY_COMMENT_ID)
            }
        } else {
            null
        }

        // Each comment is wrapped in a DataModel. A null list becomes an empty one, which with
        // clearOld empties the adapter.
        val dataModels = if (comments != null) {
            ArrayList<DataModel<MomentCommentData>>(comments.size).apply {
                comments.forEach {
                    add(DataModel<MomentCommentData>().apply {
                        value = it
                        priority = MomentCommentItemView.getInstance().getPriority()
                    })
                }
            }
        } else {
            emptyList<DataModel<MomentCommentData>>()
        }

        if (clearOld) {
            commentAdapter.commentAdapter.dataList.replaceAll(dataModels)
        } else {
            commentAdapter.commentAdapter.dataList.addAll(dataModels)
        }
        // Refreshes the header part of the adapter after every change to the list.
        commentAdapter.updateHeader()

        // Scroll to the comment the screen was opened for, only once
        if (!commentAdapter.commentAdapter.dataList.isEmpty() && !commentId.isNullOrEmpty()) {
            // If the target comment is not in the loaded items, the list scrolls to position 1
            // instead, just below the header.
            val index = commentAdapter.indexOfComment(commentId)
            if (index >= 0) {
                binding?.recyclerView?.scrollToPosition(index)
            } else {
                binding?.recyclerView?.scrollToPosition(1)
            }
        }
    }

    fun onCommentLiked(likeState: LikeState) {
        // Turns a like event into a like_comment or dislike_comment click, tracked against the
        // current moment.
        if (likeState.isLike) {
            tracker.trackCommentClick(moment, likeState.data, "like_comment")
        } else {
            tracker.trackCommentClick(moment, likeState.data, "dislike_comment")
        }
    }

    private fun bindEvents() {
        // All three subscriptions observe on the main thread and end at ON_DESTROY, so their
        // handlers can touch views and fields directly.
        RxBus.getInstance().ofType(MomentId::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe(
                {
                    onMomentDeletedEvent(it)
                }, defaultErrorHandler()
            )

        RxBus.getInstance().ofType(CommentReplyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe(
                {
                    setReplyTarget(it)
                }, defaultErrorHandler()
            )

        RxBus.getInstance().ofType(LikeState::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this.lifecycle,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            ).subscribe(
                {
                    onCommentLiked(it)
                }, defaultErrorHandler()
            )
    }

    private fun onMomentDeletedEvent(momentId: MomentId) {
        val id = momentId.momentId
        // An empty id is ignored. Otherwise the screen closes only when the deleted id matches the
        // moment shown here.
        if (id.isNotEmpty() && moment?.momentId == id) {
            finish()
        }
    }

    private fun scrollNearTop() {
        // Scrolls to position 3, or to the item count when the list holds fewer than 3 items.
        val count = commentAdapter.concatAdapter.itemCount
        binding?.recyclerView?.scrollToPosition(min(3, count))
    }

    private fun setReplyTarget(commentData: CommentReplyEvent) {
        replyTarget = commentData
        binding?.inputLayout?.inputEdit?.requestFocus()
        // The user lookup finishes asynchronously, so the hint changes once the nickname arrives.
        // If no user is found, the hint stays unchanged.
        UserInfoRepository.userCache.loadUser(commentData.data.userId) { user ->
            if (user != null) {
                val string = getString(R.string.lago_moment_comment_reply_comment)
                binding?.inputLayout?.inputEdit?.hint = string + " " + user.nickname
            }
        }
        ActivityUtils.showKeyboard(this, binding?.inputLayout?.inputEdit, 1)
    }

    private fun submitComment(text: String) {
        // Also protects against a tap that comes in after the text was cleared.
        if (text.isEmpty()) {
            return
        }

        // The input and Send stay disabled until the request finishes, and every result path
        // re-enables them through updateSendButton.
        disableSendButton()
        // The target is captured now, so the analytics calls in the callbacks still report it
        // after the keyboard-close check clears replyTarget.
        val replyData = replyTarget?.data
        val json = moment?.momentId.orEmpty()
        AnalyticsEvents.logCommentSend(moment, replyData, "commit")
        if (replyTarget != null) {
            // A reply needs the target's comment id and user id along with the moment id and text.
            CommunityApi.replyComment(
                json,
                text,
                replyData!!.commentId,
                replyData.userId
            )
                .observeFlowableOnMainThread()
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe({
                    updateSendButton()
                    // A response with an empty commentId counts as a failure. It is logged and
                    // shown as an error, and the text stays in the box for another try.
                    if (it.commentId.isNotEmpty()) {
                        // The comment is shown at once. loadComments then replaces the locally
                        // incremented count with the server's figures.
                        addCommentLocally(it)
                        clearInput()
                        loadComments()
                        AnalyticsEvents.logCommentSend(moment, replyData, "success", it.commentId)
                        scrollNearTop()
                    } else {
                        AnalyticsEvents.logCommentSend(moment, replyData, "fail")
                        ErrorToaster.showErrorMessage(this, R.string.lago_user_operation_fail)
                    }
                }, {
                    AnalyticsEvents.logCommentSend(moment, replyData, "fail")
                    updateSendButton()
                    ErrorToaster.showError(this, R.string.lago_user_operation_fail, it)
                })
        } else {
            // This branch is the same as the reply branch except for the call itself, which posts
            // a top-level comment on the moment.
            CommunityApi.commentOnMoment(json, text)
                .observeFlowableOnMainThread()
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                ).subscribe({
                    updateSendButton()
                    if (it.commentId.isNotEmpty()) {
                        addCommentLocally(it)
                        clearInput()
                        loadComments()
                        AnalyticsEvents.logCommentSend(moment, replyData, "success", it.commentId)
                        scrollNearTop()
                    } else {
                        AnalyticsEvents.logCommentSend(moment, replyData, "fail")
                        ErrorToaster.showErrorMessage(this, R.string.lago_user_operation_fail)
                    }
                }, {
                    AnalyticsEvents.logCommentSend(moment, replyData, "fail")
                    updateSendButton()
                    ErrorToaster.showError(this, R.string.lago_user_operation_fail, it)
                })
        }
    }

    private fun clearInput() {
        binding?.inputLayout?.apply {
            // Send is disabled directly, so the button is off even before the text watcher has
            // run.
            inputEdit.text.clear()
            btnSend.isEnabled = false
        }
        hideKeyboard()
        binding?.recyclerView?.requestFocus()
    }

    private fun disableSendButton() {
        binding?.inputLayout?.apply {
            inputEdit.isEnabled = false
            btnSend.isEnabled = false
        }
    }

    private fun trimText(editable: Editable?): String {
        // Null input gives an empty string.
        return editable?.toString()?.trim() ?: ""
    }

    private fun getFromSource(): String? {
        // Null when the intent has no source. openMoment and openMomentById default it to an empty
        // string.
        return intent.getStringExtra(KEY_FROM)
    }

    fun parseIntent(intent: Intent) {
        // An extra that is missing or not a MomentData leaves moment null.
        val data = intent.getSerializableExtra(KEY_MOMENT)
        val momentId = intent.getStringExtra(KEY_MOMENT_ID)
        moment = if (data is MomentData) data else null

        // KEY_MOMENT_ID wins when it is non-empty; otherwise the id comes from the passed moment.
        // For example, openMomentById("m1") gives moment null and categoryId "m1", which starts
        // the fetch below.
        val categoryId = if (momentId.isNullOrEmpty()) moment?.momentId else momentId
        if (moment != null) {
            viewModel.category = categoryId ?: ""
        }

        // A fetch is started only when there is no moment but there is a usable id. If both are
        // missing, nothing is loaded.
        if (moment == null && !categoryId.isNullOrEmpty()) {
            fetchingMoment.set(true)
            CommunityApi.fetchMomentDetail(categoryId)
                .flatMap { fetchMomentOnce(it).toObservable() }
                .applySchedulers()
                .`as`(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this,
                            Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe({
                    fetchingMoment.set(false)
                    moment = it
                    setRefreshingState(false)
                    loadMomentData()
                }, {
                    fetchingMoment.set(false)
                    commentAdapter.updateHeader()
                    setRefreshingState(false)
                })
        }
    }

    // Attaches the author's user info to the moment
    private fun fetchMomentOnce(momentData: MomentData): Single<MomentData> {
        // Emits only after the user cache calls back, and it emits the moment whatever the cache
        // returns, a null user included.
        return Single.create { emitter ->
            UserInfoRepository.userCache.loadUser(momentData.userId) { user ->
                momentData.userInfo = user
                emitter.onSuccess(momentData)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addCommentLocally(comment: MomentCommentData) {
        // Without a moment nothing happens: the count is not changed and the comment is not
        // inserted.
        val m = moment ?: return
        // Raises the count by one straight away, for example from 4 to 5, and tells other screens
        // through MomentUpdateEvent.
        m.commentNum = m.commentNum + 1

        RxBus.getInstance().post(MomentUpdateEvent(m))
        commentAdapter.momentAdapter.notifyDataSetChanged()

        // The new comment goes to the front of the pager's own list, so later pages that are
        // appended keep it.
        viewModel.items.add(0, comment)
        populateComments(viewModel.items, true)
    }

    private fun loadMomentData() {
        // Pending exposure records are flushed before the header is replaced.
        tracker.flushPending()

        commentAdapter.insertMoment(moment)

        // 打点
        AnalyticsEvents.logPostDetailShow(moment, getFromSource())
        // Counts and comment pages load at the same time. The category is set before loadFirstPage
        // so the pager asks for this moment's comments.
        loadComments()
        viewModel.category = moment?.momentId ?: ""
        viewModel.loadFirstPage()
    }
}
