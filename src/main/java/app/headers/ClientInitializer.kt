/*
 * Sets up a network client singleton whose request headers carry the install referrer and whose
 * request bodies pass through applyParameters. Creating the object registers it in the context
 * holder. init runs the bootstrap, adds a header supplier, installs the shared headers as the
 * provider and then calls the base init. An atomic flag makes a later init return early once a
 * first one has finished.
 */
package app.headers

import adjust.AdjustTracker
import android.content.Context
import app.install.InstallDataManager
import app.json2.copyJsonInto
import app.network5.NetworkClientBase
import app.context.AppContextHolder
import net.prilenor.RequestPayload
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object ClientInitializer : NetworkClientBase() {
    private val initialized = AtomicBoolean(false)

    init {
        AppContextHolder.getInstance().register(ClientInitializer::class.java, this)
        addBodyProvider { p -> applyParameters(p) }
    }

    /** What AppBootstrap runs after init: fetches the install data, whose referrer the request headers carry. */
    fun start() {
        InstallDataManager.fetchInstallData(AppContextHolder.getContext())
    }

    fun applyParameters(parameters: JSONObject) {
        val payload = RequestPayload().toJsonObject()
        parameters.copyJsonInto(payload)
    }


    internal fun buildHeaders2(): Map<String, Any> {
        val out = mutableMapOf<String, Any>()
        // Tracker headers go in first, so an InstallReferrer key among them is replaced by the
        // referrer below.
        out.putAll(AdjustTracker.getInstance().getHeaders())
        InstallDataManager.getRawReferrer()?.let {
            // A null or empty referrer adds no InstallReferrer entry.
            if (it.isNotEmpty()) out["InstallReferrer"] = it
        }
        return out
    }

    override fun init(context: Context) {
        if (initialized.get()) return
        app.bootstrap.Bootstrap.start()
        RequestHeaders.getInstance().addSupplier(HeadersSupplier { buildHeaders2() })
        setHeaderProvider(RequestHeaders.getInstance())
        super.init(context)
        initialized.set(true)
    }
}
