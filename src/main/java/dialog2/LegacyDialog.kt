/*
 * An older dialog frame that follows the same flow as BaseDialog. onCreateView inflates its own
 * binding, and setupViews sizes the container, sets the title, wires the close button and adds the
 * subclass content built from getLayoutId and bindViews. The finished root is then passed to
 * ClickSoundListener. Unlike BaseDialog, the title row is never hidden and the title setter only
 * changes the text.
 */
package dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.click.ClickSoundListener
import app.dialog3.ListenerDialogFragment
import app.permission.ScreenUtils
import app.time.WindowHelper
import app.ui.binding2.LudoDialogBaseBinding
import com.soldavik.android.R

@Deprecated(
    "1.13.0开始陆续使用新样式弹框",
    replaceWith = ReplaceWith("LudoDialogBase2")
)
abstract class LegacyDialog : ListenerDialogFragment() {

    private var contentView: View? = null

    private var rootView: View? = null

    private var binding: LudoDialogBaseBinding? = null

    /**
     * Setting this before onCreateView only stores the value; setupViews copies it into the title
     * view later.
     */
    var title: CharSequence? = ""
        set(value) {
            field = value
            binding?.dialogTitle?.text = value
        }

    init {
        setStyle(STYLE_NO_FRAME, R.style.DialogFragmentStyle)
    }

    protected fun setupViews() {
        binding?.apply {
            WindowHelper.setStatusBarColorIfSupported(dialog?.window, R.color.transparent)
            // The width is 82 percent of the screen width, truncated: a 1080 px screen gives
            // 885.6, so 885.
            val w = ScreenUtils.getScreenWidth(context) * 0.82
            // The width is left unchanged if the container has no layout params yet.
            dialogContainer.layoutParams?.apply {
                width = w.toInt()
            }
            dialogTitle.text = title
            dialogClose.setOnClickListener { onCloseClicked(it) }
            val contentVIewContainer = this.dialogCustomContentViewContainer
            contentView = createContentView(contentVIewContainer)
            contentView?.let {
                if (it.parent == null) {
                    contentVIewContainer.addView(it)
                }
            }
        }
    }

    fun setBottomPadding(bottom: Int) {
        binding?.root?.let {
            it.setPadding(it.paddingStart, it.paddingTop, it.paddingEnd, bottom)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun bindViews(view: View)

    protected open fun createContentView(parent: ViewGroup): View? {
        return View.inflate(context, getLayoutId(), parent).also { bindViews(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LudoDialogBaseBinding.inflate(inflater, container, false)
        rootView = binding!!.root

        setupViews()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setDimAmount(0.8f)
        // This runs after setupViews, so the content view is already in the tree when the root is
        // handed over.
        ClickSoundListener.attachRecursively(rootView)
        return rootView
    }

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    protected fun isInvalid(): Boolean {
        return context == null || isDetached
    }
}
