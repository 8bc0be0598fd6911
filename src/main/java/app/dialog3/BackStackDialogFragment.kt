/*
 * Shows a plain Fragment as a dialog. addToTransaction adds it either headless or into a container
 * that ensureContainer can create, commits, remembers the returned back stack id and notifies
 * listeners. While the fragment is attached, a back press runs onBackPressedDismiss.
 * performDismiss either pops that back stack entry or removes the fragment, then notifies
 * listeners. The back stack id survives recreation through the saved instance state.
 */
package app.dialog3

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import java.util.LinkedList

/**
 * 以普通 Fragment 形式 add 到指定容器的"伪 Dialog"。
 *
 * 显示期间注册返回键回调，按下返回键时调用 [onBackPressedDismiss] 关闭自身；
 * 显示与关闭时通知 [DialogListener]。
 */
open class BackStackDialogFragment : Fragment() {
    /**
     * Holds the commit result: an entry id only when the caller's transaction was added to the
     * back stack, otherwise negative, and -1 again after a pop.
     */
    private var backStackId: Int = -1
    /**
     * Guards performDismiss against running twice; addToTransaction clears it so the same instance
     * can be shown and dismissed again.
     */
    private var dismissRequested = false
    private var transactionPending = false
    /**
     * Set once the fragment has been shown through addToTransaction; onResume then re-enables the
     * back callback.
     */
    private var resumeBackCallback = false
    var listener: DialogListener? = null
    private val listeners = LinkedList<DialogListener>()

    var backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                onBackPressedDismiss()
            }
        }


    fun dismiss() {
        performDismiss(force = false, fromOnDismiss = false)
    }

    fun dismissAllowingStateLoss() {
        // Unlike dismiss, this does nothing when the fragment is not added.
        if (isAdded) {
            performDismiss(force = true, fromOnDismiss = false)
        }
    }

    /**
     * 执行弹窗关闭逻辑，并通知 listener 弹窗已关闭。
     * @param force true = commitAllowingStateLoss；false = commit。
     */
    fun performDismiss(
        force: Boolean,
        fromOnDismiss: Boolean
    ) {
        if (dismissRequested) return
        // Disabled first so a back press while the transaction is still pending cannot start
        // another dismiss.
        backPressedCallback.isEnabled = false
        dismissRequested = true
        transactionPending = true
        if (backStackId >= 0) {
            // The inclusive pop removes this entry and every entry added after it; for example,
            // with id 3 and a later entry 4 on the stack, both are popped.
            parentFragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            backStackId = -1
        } else {
            val tx = parentFragmentManager.beginTransaction().remove(this)
            if (force) tx.commitAllowingStateLoss() else tx.commit()
        }
        // Listeners hear of the dismissal once the transaction is scheduled, not after it has
        // executed.
        notifyDismissed()
    }

    /** 按下返回键时调用，默认关闭自身。 */
    open fun onBackPressedDismiss() {
        dismiss()
    }

    /**
     * containerId 非 0 时先确保容器存在，再把本 Fragment 添加并提交。
     */
    fun showInActivity(activity: FragmentActivity, tag: String?, @IdRes containerId: Int, fullscreen: Boolean = false) {
        // A container id of 0 means there is no view container, so the fragment is added without
        // being placed in the layout.
        if (containerId != 0) { ensureContainer(activity, containerId, fullscreen) }
        val tx = activity.supportFragmentManager.beginTransaction()
        addToTransaction(tx, tag, containerId)
    }

    fun addListener(listener: DialogListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: DialogListener) {
        listeners.remove(listener)
    }

    fun notifyShown() {
        listener?.onDialogShown(this)
        listeners.forEach { it.onDialogShown(this) }
    }

    fun notifyDismissed() {
        listener?.onDialogDismissed(this)
        listeners.forEach { it.onDialogDismissed(this) }
    }

    /**
     * 将 Fragment 添加到调用方已开启的 [transaction] 中并提交，与
     * [androidx.fragment.app.DialogFragment.show] 语义对齐：
     *
     * ```kotlin
     * val tx = supportFragmentManager.beginTransaction()
     * // ... 自行向 tx 添加其他 fragment、transition 等
     * dialog.show(tx, "dialog")
     * ```
     */
    fun show(transaction: FragmentTransaction, tag: String?): Int = addToTransaction(transaction, tag, 0)

    /** 与 [androidx.fragment.app.DialogFragment.show] 对齐，内部自行开启并提交事务到 [FragmentManager]。 */
    fun show(fm: FragmentManager, tag: String?) {
        val tx = fm.beginTransaction()
        addToTransaction(tx, tag, 0)
    }

    /**
     * 使用普通 Fragment 语义将本 Dialog 提交到事务：[transaction.add] + [transaction.commitAllowingStateLoss]。
     *
     * @param containerId 传 0 使用 [add(fragment, tag)]（无 containerId 重载）；传真实容器 id 使用 [add(containerId, fragment, tag)]。
     * @return 事务在 backStack 中的 id，可用于后续精准出栈。
     */
    @JvmOverloads
    fun addToTransaction(transaction: FragmentTransaction, tag: String?, @IdRes containerId: Int = 0): Int {
        // Resets the dismiss guard so a previously dismissed instance can be shown again.
        dismissRequested = false
        resumeBackCallback = true
        if (containerId != 0) {
            transaction.add(containerId, this, tag)
        } else {
            transaction.add(this, tag)
        }
        transactionPending = false
        // Listeners are notified right after the commit is scheduled, before the fragment is
        // attached.
        return transaction.commitAllowingStateLoss().also {
            backStackId = it
            notifyShown()
        }
    }

    /**
     * 启用并注册返回键回调；未设置 listener 且宿主 Activity 实现了 [DialogListener] 时，
     * 将其设为 listener 并通知显示。
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        backPressedCallback.isEnabled = true
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // If the host activity becomes the listener only now, it was not set when addToTransaction
        // notified, so it is notified here.
        if (listener == null && context is DialogListener) {
            listener = context
            notifyShown()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the id saved in onSaveInstanceState so a dismiss after recreation still
            // pops the right entry; the value is -1 when none was saved.
            backStackId = savedInstanceState.getInt(BACK_STACK_ID_KEY, -1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listeners here and in onDetach means any later notification reaches no one.
        backPressedCallback.isEnabled = false
        listener = null
        listeners.clear()
    }

    override fun onDetach() {
        super.onDetach()
        backPressedCallback.isEnabled = false
        listener = null
        listeners.clear()
    }

    override fun onResume() {
        super.onResume()

        // Re-enables the back callback on resume only for a fragment that was shown through
        // addToTransaction.
        if (resumeBackCallback) {
            backPressedCallback.isEnabled = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (backStackId != -1) {
            outState.putInt(BACK_STACK_ID_KEY, backStackId)
        }
    }

    companion object {
        const val BACK_STACK_ID_KEY = "android:backStackId"

        /**
         * 确保目标容器已存在，不存在则动态创建一个 FrameLayout 作为内容视图的 Fragment 容器。
         *
         * @param fullscreen 为 true 时隐藏状态栏，并让内容布局延伸到系统栏下方。
         */
        fun ensureContainer(activity: FragmentActivity, @IdRes containerId: Int, fullscreen: Boolean = false) {
            val existing = activity.findViewById<ViewGroup>(containerId)
            // An existing view with that id is reused as it is, and fullscreen is not applied to
            // it.
            if (existing != null) return
            val container = FrameLayout(activity).apply {
                id = containerId
            }
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            if (fullscreen) {
                container.fitsSystemWindows = false
                container.systemUiVisibility = (container.systemUiVisibility
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }
            // addContentView places the container above the activity's current content, filling
            // it.
            activity.addContentView(container, params)
        }
    }
}
