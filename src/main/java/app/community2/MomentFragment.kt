/*
 * A web-view screen for moments that registers each created instance with the strategy chat
 * collector; newInstance builds it with its page URL in the arguments.
 */
package app.community2

import android.os.Bundle
import app.chat.strategy.StrategyChatCollector
import app.web2.WebViewFragment

class MomentFragment: WebViewFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register this tab with the strategy chat collector
        StrategyChatCollector.collectTab(this)
    }

    companion object {
        /**
         * Stores url, which may be null, under the "url" argument key, so callers should create
         * the fragment here rather than through the constructor.
         */
        fun newInstance(url: String? = null): MomentFragment {
            val fragment = MomentFragment()
            fragment.arguments = Bundle(9).apply {
                putString("url", url)
            }
            return fragment
        }
    }
}
