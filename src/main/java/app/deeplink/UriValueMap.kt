package app.deeplink

import android.content.UriMatcher
import android.net.Uri
import android.util.SparseArray
import app.deeplink2.DeepLink

/**
 * Maps URI patterns (authority plus path) to values; the scheme and query are ignored when
 * matching, and the app's own links are taken in their one form (DeepLink.appLink).
 */
class UriValueMap<E> {
    private val matcher: UriMatcher
    private val values: SparseArray<E>
    /**
     * Codes start at 1 and grow by one per new pattern, so they never collide with NO_MATCH (-1).
     */
    private var lastCode = 0
    /**
     * The code of each added pattern, by authority and path segments, so a pattern is found by
     * itself and not by another pattern (such as a wildcard) that matches it.
     */
    private val codes = HashMap<Pair<String?, List<String>>, Int>()
    init {
        matcher = UriMatcher(UriMatcher.NO_MATCH)
        values = SparseArray()
    }
    private fun nextCode():Int{
        return ++lastCode
    }
    fun size() = values.size()
    val isEmpty get() = size() == 0
    val isNotEmpty: Boolean
        get() = !isEmpty
    fun getValue(uri: Uri): E? {
        val index = matcher.match(DeepLink.appLink(uri))
        return if (index != UriMatcher.NO_MATCH) values[index] else null
    }
    fun containsUri(uri: Uri):Boolean{
        val index = matcher.match(DeepLink.appLink(uri))
        // A pattern stays registered in the matcher after removeValue, so a match alone does not
        // mean a value exists.
        return index != UriMatcher.NO_MATCH && values.indexOfKey(index) >= 0
    }
    fun putValue(link:Uri, value:E){
        val uri = DeepLink.appLink(link)
        // Reusing the pattern's code means storing a value under an already-added pattern replaces
        // the old value instead of adding a second entry.
        val pattern = Pair(uri.authority, uri.pathSegments)
        var index = codes[pattern] ?: UriMatcher.NO_MATCH
        if(index == UriMatcher.NO_MATCH){
            index = nextCode()
            matcher.addURI(uri.authority, uri.path, index)
            codes[pattern] = index
        }
        values.put(index, value)
    }
    fun addPattern(uri:String, value: E){
        putValue(Uri.parse(uri), value)
    }
    fun removeValue(uri:Uri){
        val index = matcher.match(DeepLink.appLink(uri))
        if(index == UriMatcher.NO_MATCH){
            return
        }
        // Only the value is dropped; the pattern keeps its code and a later put reuses it.
        values.remove(index)
    }
}
