package paging

/**
 * A page carries its items, the key for the following load and an end flag; an error carries the
 * failure instead.
 */
sealed class LoadResult<Key, Value> {
    data class Page<Key, Value>(
        private val items:List<Value>,
        private val nextKey:Key?,
        private val isEnd: Boolean
    ) : LoadResult<Key, Value>() {
        fun isEndOfList(): Boolean {
            return isEnd
        }

        fun nextKeyOrNull():Key? {
            return nextKey
        }

        fun getPageItems():List<Value> {
            return items
        }

    }
    data class Error<Key, Value>(private val throwable: Throwable):LoadResult<Key,Value>(){
        fun getError(): Throwable {
            return throwable
        }
    }
}
