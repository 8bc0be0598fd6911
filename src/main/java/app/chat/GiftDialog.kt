/*
 * Bottom sheet for choosing a gift and a count before sending it. State comes from a
 * SelectionViewModel scoped to the host activity. Its items, selectCount and tick LiveData fill
 * the banner adapter, the count label and the balance label. The constructor casts the context to
 * FragmentActivity and throws if it is not one. init inflates the binding, sets it as content,
 * then calls setup, so binding is set before any click or observer code runs. tvSend passes the
 * view model's state to the listener and closes the sheet. tvCount opens a count popup, and
 * tvBalance opens the recharge deep link.
 */
package app.chat

import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding2.PlayGiftSheetBinding
import com.soldavik.android.R
import app.common.ActivityTracker
import router.DeepLinkRouter
import app.dialog4.BottomDialog
import app.listing.SelectionViewModel
import app.bean.GiftPanelBean
import app.time.WindowHelper
import app.time.dpToPx

// 礼物选择弹窗
class GiftDialog(context: Context, private var listener: GiftCallback? = null) : BottomDialog(context, R.style.LagoGiftDialogTheme) {
    private val adapter = GiftPanelAdapter()
    private var activity: AppCompatActivity? = ActivityTracker.getActivity(context) as? AppCompatActivity
    // MVVM架构
    private val viewModel: SelectionViewModel? = ViewModelProvider(context as FragmentActivity, ViewModelProvider.NewInstanceFactory()).get(SelectionViewModel::class.java)
    private var binding: PlayGiftSheetBinding? = null
    private val hostActivity = context as FragmentActivity
    /**
     * Observers are kept as fields so onStop can remove the same instances that were added.
     */
    private val itemsObserver = Observer<List<GiftPanelBean>?> { items -> onListChanged(items) }
    private val countObserver = Observer<Int?> { count -> bindCount(count) }
    private val tickObserver = Observer<Long?> { tick -> bindBalance(tick) }
    init {
        binding = PlayGiftSheetBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setup(context)
    }

    fun setup(context: Context) {
        initBanner()
        bindClicks()
        observeData(context)
    }

    // 初始化Banner
    private fun initBanner() {
        binding?.bannerGift?.bindAdapter(adapter)
    }
    // 点击事件绑定
    private fun bindClicks() {
        binding?.tvSend?.setOnClickListener { onCloseClick(it) }
        binding?.tvCount?.setOnClickListener { onSendClick(it) }
        binding?.tvBalance?.setOnClickListener { onRechargeClick(it) }
    }

    // 观察Vm数据
    private fun observeData(context: Context) {
        // Observers follow the activity lifecycle and are removed when the dialog stops.
        viewModel?.items?.observe(context as FragmentActivity, itemsObserver)
        viewModel?.selectCount?.observe(context as FragmentActivity, countObserver)
        viewModel?.tick?.observe(context as FragmentActivity, tickObserver)
        viewModel?.loadItems()
        viewModel?.subscribe()
        // Reads whatever the adapter holds now; onListChanged re-evaluates it when items arrive.
        updateSendEnabled()
    }

    /**
     * Re-attaches observers removed in onStop; LiveData ignores an observer already added with the
     * same owner, so the first onStart after setup adds nothing new.
     */
    override fun onStart() {
        super.onStart()
        viewModel?.items?.observe(hostActivity, itemsObserver)
        viewModel?.selectCount?.observe(hostActivity, countObserver)
        viewModel?.tick?.observe(hostActivity, tickObserver)
    }

    override fun onStop() {
        super.onStop()
        viewModel?.items?.removeObserver(itemsObserver)
        viewModel?.selectCount?.removeObserver(countObserver)
        viewModel?.tick?.removeObserver(tickObserver)
    }

    // 打开充值页
    private fun openRecharge() {
        val builder = Uri.parse("sampleapp://sampleapp.example/recharge/heart")
            .buildUpon()
            .appendQueryParameter("from", "gift")
            .build()
        DeepLinkRouter.route(context, builder)
    }
    /// =========> 以下为事件回调 <===========

    private fun bindBalance(tick: Long?) {
        // A null tick is shown as the text "null".
        binding?.tvBalance?.text = tick.toString()
    }

    private fun onListChanged(items: List<GiftPanelBean>?) {
        adapter.setData(items)
        // Only the range covered by the new list size is notified.
        adapter.notifyItemRangeChanged(0, items?.size ?: 0)
        updateSendEnabled()
    }

    // 有礼物时才可发送
    private fun updateSendEnabled() {
        binding?.tvSend?.isEnabled = adapter.itemCount > 0
    }

    // 选择数量变化
    private fun bindCount(count: Int?) {
        binding?.tvCount?.text = count.toString()
    }

    // =======> 事件 <==========
    // 点击充值按钮
    private fun onRechargeClick(view: View) {
        openRecharge()
    }
    // 点击发送按钮
    private fun onCloseClick(view: View) {
        onConfirm()
    }
    // 点击数量按钮，弹出数量选择
    private fun onSendClick(view: View) {
        // The count button is disabled while the popup is open so it cannot be opened twice;
        // onPopupDismiss restores it.
        binding?.tvCount?.isSelected = true
        binding?.tvCount?.isEnabled = false

        val popup = GiftCountPopup(context)
        // Falls back to 1 only when the view or its text is null; label text that is not an
        // integer makes toInt throw.
        popup.selectedCount = binding?.tvCount?.text?.toString()?.toInt() ?: 1
        // The chosen count goes to the view model and returns through selectCount to bindCount.
        popup.onCountSelected = { selected -> viewModel?.postSelectCount(selected) }
        popup.setOnDismissListener { onPopupDismiss() }

        // RTL anchors the popup at START instead of END, with the same 14dp and 64dp offsets.
        if (WindowHelper.isRtl(activity!!)) {
            popup.showAtLocation(binding?.tvCount, Gravity.START or Gravity.BOTTOM, dpToPx(14), dpToPx(64))
        } else {
            popup.showAtLocation(binding?.tvCount, Gravity.END or Gravity.BOTTOM, dpToPx(14), dpToPx(64))
        }
    }
    // 礼物数量弹窗消失时
    private fun onPopupDismiss( ) {
        binding?.tvCount?.isSelected = false
        binding?.tvCount?.isEnabled = true
    }
    // 回调当前选择并关闭
    private fun onConfirm() {
        // Passes null when there is no view model, then always closes the dialog.
        listener?.onGiftSelected(viewModel?.getState())
        dismiss()
    }
}
