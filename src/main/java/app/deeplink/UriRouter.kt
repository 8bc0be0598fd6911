/*
 * Stores deep-link routes and matches incoming links against them. Each registration runs the link
 * through DeepLink.appLink and records its scheme. It then takes a fresh code from the shared
 * counter, adds the authority and path to the one UriMatcher, and files an action, activity class
 * or intent supplier under that code. matchUri turns a link into that code, or NO_MATCH, so
 * callers can look up the entry. Listeners run on a scheme-accepted match only while ready is set.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.net.Uri
import android.util.SparseArray
import androidx.core.util.Consumer
import app.deeplink2.DeepLink
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

open class UriRouter {
    companion object{
        /**
         * Shared by every UriRouter instance, so codes are unique across routers. Counting starts
         * at 1 and never reaches NO_MATCH (-1).
         */
        private var requestCode = 0
        @JvmStatic
        fun nextRequestCode():Int{
            return ++requestCode
        }
    }

    val schemes = HashSet<String>()
    val matcher = UriMatcher(UriMatcher.NO_MATCH)
    val activities = SparseArray<Class<out Activity>>()
    val predicates = SparseArray<Function2<Context,Uri,Boolean>>()
    val intentSuppliers = SparseArray<Function4<Context,Uri,Class<out Activity>,Intent?,Intent?>>()
    val listeners = CopyOnWriteArrayList<Consumer<UriRouter>>()
    /**
     * Starts true, so the first accepted matchUri runs listeners even if none were added.
     */
    var ready = AtomicBoolean(true)


    fun registerUriAction(link:Uri ,action:Function2<Context,Uri,Boolean> ){
        val uri = DeepLink.appLink(link)
        val authority = uri.authority
        // A link without an authority or path is dropped silently; nothing is recorded.
        if(authority.isNullOrEmpty()){
            return
        }
        val path = uri.path
        if(path.isNullOrEmpty()){
            return
        }
        val scheme = uri.scheme
        // Routes are kept under the app's one link form (DeepLink.appLink), as links are matched;
        // the matcher itself ignores scheme, so any registered scheme matches any registered
        // authority and path.
        if(!scheme.isNullOrEmpty()){
            schemes.add(scheme)
        }
        val requestCode = nextRequestCode()
        matcher.addURI(uri.authority, uri.path, requestCode)
        predicates.put(requestCode,action)
    }



    fun registerActivityForUri(activity:Class<out Activity>,
                               link:Uri,
                               intentSupplier:Function4<Context,Uri,Class<out Activity>,Intent?,Intent?>?=null){
        val uri = DeepLink.appLink(link)
        val authority = uri.authority
        if(authority.isNullOrEmpty()){
            return
        }
        val path = uri.path
        if(path.isNullOrEmpty()){
            return
        }
        val scheme = uri.scheme
        if(!scheme.isNullOrEmpty()){
            schemes.add(scheme)
        }
        val requestCode = nextRequestCode()
        matcher.addURI(uri.authority, uri.path, requestCode)
        activities.put(requestCode,activity)
        // With no supplier, only the activity is kept under this code.
        intentSupplier?.let { intentSuppliers.put(requestCode, it) }
    }



    @JvmOverloads
    fun registerActivity(activity:Class<out Activity>,
                         path:String?,
                         authority:String? = "exampleapp.example",
                         scheme: String? = "exampleapp",
                         intentSupplier:Function4<Context,Uri,Class<out Activity>,Intent?,Intent?>? = null){
        // Unlike the other methods, this checks the raw arguments before DeepLink.appLink runs.
        if(authority.isNullOrEmpty() || path.isNullOrEmpty()){
            return
        }
        val code = nextRequestCode()
        val uri = DeepLink.appLink(Uri.Builder().scheme(scheme).authority(authority).path(path).build())
        uri.scheme?.let { schemes.add(it) }
        matcher.addURI(uri.authority, uri.path, code)
        activities.put(code, activity)
        intentSupplier?.let { intentSuppliers.put(code, it) }
    }




    /**
     * Returns NO_MATCH for null or for a normalized scheme never registered. Listeners are
     * notified only after the scheme passes, whether or not the path then matches.
     */
    fun matchUri(link:Uri?):Int{
        if(link == null){
            return UriMatcher.NO_MATCH
        }
        val uri = DeepLink.appLink(link)
        if(uri.scheme !in schemes){
            return UriMatcher.NO_MATCH
        }
        notifyListeners()
        return matcher.match(uri)
    }
    fun removeListener(register: Consumer<UriRouter>){
        listeners.remove(register)
    }
    fun addListener(register: Consumer<UriRouter>){
        listeners.add(register)
        // Re-arms notification, so the next accepted matchUri runs every listener once more.
        ready.set(true)
    }
    private fun notifyListeners(){
        if(!ready.get()){
            return
        }
        // The list is copy-on-write, so a listener may remove itself inside accept.
        for (listener in listeners) {
            listener.accept(this)
        }
        // Disarms until the next addListener.
        ready.set(false)
    }

}
