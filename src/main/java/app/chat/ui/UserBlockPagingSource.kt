package app.chat.ui

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.model.LegacyBaseBean
import app.model.UsersApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import paging.PageState

class UserBlockPagingSource : RxPagingSource<String, LegacyBaseBean>() {

    companion object {

        /**
         * A page that is still loading gets no next key, so paging stops appending after it; null
         * items become an empty page.
         */
        private fun toLoadResult(it: PageState): LoadResult<String, LegacyBaseBean> {
            return LoadResult.Page<String, LegacyBaseBean>(
                data = it.getItems() ?: emptyList(),
                prevKey = null,
                nextKey = if (it.isLoading()) null else it.getLabel()
            )
        }

        private fun toErrorResult(it: Throwable): LoadResult<String, LegacyBaseBean> {
            return LoadResult.Error(it)
        }
    }

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, LegacyBaseBean>> {
        return UsersApi.fetchUserBlockList(params.key)
            .k(Schedulers.sqe())
            .afz { it -> toLoadResult(it) }
            .fih { err -> toErrorResult(err) }
    }

    /**
     * Refresh resumes from the next key of the page nearest the anchor, not from that page's own
     * key.
     */
    override fun getRefreshKey(state: PagingState<String, LegacyBaseBean>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey
        }
    }
}
