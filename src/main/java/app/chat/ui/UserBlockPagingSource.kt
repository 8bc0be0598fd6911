/*
 * Feeds the block list to Paging 3 one page at a time. Each load fetches with the requested key as
 * cursor on the io scheduler and maps the PageState to a Page, or the error to LoadResult.Error.
 * Paging only moves forward: prevKey is always null and the server's label becomes the next key.
 */
package app.chat.ui

import androidx.paging.PagingState
import androidx.paging.rxjava2.RxPagingSource
import app.model.LegacyBaseBean
import app.model.UserRequests
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import paging.PageState

class UserBlockPagingSource : RxPagingSource<String, LegacyBaseBean>() {

    companion object {

        private fun toLoadResult(it: PageState<LegacyBaseBean>): LoadResult<String, LegacyBaseBean> {
            // While it.loading is true nextKey is null, which stops appending; otherwise label is
            // the cursor for the next page.
            return LoadResult.Page<String, LegacyBaseBean>(
                data = it.items ?: emptyList(),
                prevKey = null,
                nextKey = if (it.loading) null else it.label
            )
        }

        private fun toErrorResult(it: Throwable): LoadResult<String, LegacyBaseBean> {
            return LoadResult.Error(it)
        }
    }

    override fun loadSingle(params: LoadParams<String>): Single<LoadResult<String, LegacyBaseBean>> {
        // params.key is null on the first load, so the request starts without a cursor.
        return UserRequests.fetchBlockListPage(params.key)
            .subscribeOn(Schedulers.io())
            .map { it -> toLoadResult(it) }
            .onErrorReturn { err -> toErrorResult(err) }
    }

    /**
     * Refresh resumes from the key of the page nearest the anchor, taken from the next key of the
     * page before it.
     */
    override fun getRefreshKey(state: PagingState<String, LegacyBaseBean>): String? {
        return state.anchorPosition?.let { anchorPosition ->
            val page = state.closestPageToPosition(anchorPosition)
            // Compared by identity, so it finds this exact page object in the list.
            val index = state.pages.indexOfFirst { it === page }
            // The first page has no page before it, so null is returned and refresh starts from
            // the beginning.
            if (index > 0) state.pages[index - 1].nextKey else null
        }
    }
}
