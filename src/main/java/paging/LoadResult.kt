/*
 * Models a paging load outcome. A Page holds items, the next key (null if none) and an end-of-data
 * flag. An Error carries a throwable.
 */
package paging

sealed class LoadResult<Key, Value> {
    data class Page<Key, Value>(
        private val datas:List<Value>,
        private val nextPageHint:Key?,
        private val isEndOfData: Boolean
    ) : LoadResult<Key, Value>() {
        val isEndOfList: Boolean
            get() = isEndOfData

        fun nextKeyOrNull():Key? {
            return nextPageHint
        }

        val pageItems: List<Value>
            get() = datas

    }
    data class Error<Key, Value>(private val throwable: Throwable):LoadResult<Key,Value>(){
        fun getError(): Throwable {
            return throwable
        }
    }
}
