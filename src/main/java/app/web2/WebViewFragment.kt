/*
 * Hosts a web page whose loading and bridging are handled by a WebPageController. The controller
 * is created in onCreate, then onCreateView inflates the layout and wires the web view, error
 * page, clients and JS objects before loading the URL taken from the arguments. Lifecycle,
 * visibility and bounds events are forwarded to the controller, and observeResult turns a
 * back-press decision into a one-shot Boolean result.
 */
package app.web2

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import app.layout.callback.LayoutBoundsListener
import app.ui.binding2.MainTabWebPageBinding
import app.webbridge2.DialogLifecycleListener
import app.webbridge2.ErrorPageController
import app.webbridge2.WebPageController
import io.reactivex.Single
import io.reactivex.SingleEmitter

open class WebViewFragment : Fragment(), DialogLifecycleListener, LayoutBoundsListener {

    companion object {
        const val URL_KEY = "url"

        fun newInstance(url: String? = null): WebViewFragment {
            val bundle = Bundle(9)
            bundle.putString(URL_KEY, url)
            return WebViewFragment().also {
                it.arguments = bundle
            }
        }
    }

    private var binding: MainTabWebPageBinding? = null
    private var presenter: WebPageController? = null
    private var emitter: SingleEmitter<Boolean>? = null
    private var url: String? = null
    /**
     * The emitter is captured on subscription; the result comes from the back-press callback or,
     * if the dialog is cancelled, as false from onCancelled.
     */
    fun observeResult(): Single<Boolean> {
        emitter = null
        return Single.create { emitter: SingleEmitter<Boolean> ->
            this.emitter = emitter
            onAction(Consumer { result: Boolean ->
                if (!emitter.isDisposed) {
                    emitter.onSuccess(result)
                }
            })
        }
    }

    /**
     * Needs the binding and an attached activity, so it is only run after inflation in
     * onCreateView.
     */
    fun initPresenter() {
        presenter?.webView = binding?.webView
        presenter?.setErrorView(ErrorPageController(binding?.errorBlankLayout))
        presenter?.bindWebResources()
        presenter?.setupWebClients()
        presenter?.injectJsObjects(requireActivity())
        presenter?.loadUrl(url)
    }

    fun onAction(action: Consumer<Boolean>?) {
        if (presenter != null){
            presenter?.handleBackPress(action)
        }else{
            // With no controller the action receives false at once.
            action?.accept(false)
        }
    }

    fun setUrl(url: String?) {
        this.url = url
        // Also written to arguments so a recreated fragment reads the new URL in onCreate.
        arguments?.putString(URL_KEY, url)
        if (isAdded) {
            presenter?.loadUrl(this.url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = WebPageController(null, this)
        url = arguments?.getString(URL_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 初始化binding
        binding = MainTabWebPageBinding.inflate(inflater, container, false)
        initPresenter()
        return binding!!.root
    }

    override fun onPause() {
        // Visibility is reported hidden before the web view pauses, and onResume reverses that
        // order.
        presenter?.dispatchVisibilityChange(false)
        presenter?.webView?.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter?.webView?.onResume()
        presenter?.dispatchVisibilityChange(true)
    }

    override fun onCancelled() {
        if (emitter?.isDisposed == false) {
            emitter?.onSuccess(false)
        }
    }

    override fun onReady() {
        // Ready and bounds events are ignored while the fragment is not visible.
        if (isVisible) {
            presenter?.onReady()
        }
    }

    override fun onDismissed() {
        presenter?.enableBackPress()
    }

    override fun onBoundsChanged(rect: Rect) {
        if (isVisible) {
            presenter?.onBoundsChanged(rect)
        }
    }
}
