package app.rx

import io.reactivex.Single
import logging.Logger
import ru.evnovel.guestapp.exception.XException

/**
 * Loads one page of a server list and converts it. Items that fail to convert are logged under the
 * caller's tag and skipped; the page's size as the server sent it is reported to the pager.
 */
object RequestHelper {

    /**
     * Requests [limit] items from [offset] with [apiExecutor] (offset first), converts them and
     * appends them to [loadedItems]; [onResponseSuccess] receives the offset after the page.
     */
    fun <N, R> loadPage(
        tag: String,
        loadedItems: List<R>,
        offset: Int,
        limit: Int,
        converter: (N) -> R,
        apiExecutor: (offset: Int, limit: Int) -> Single<List<N>>,
        onResponseSuccess: (nextPageOffset: Int) -> Unit
    ): Single<List<R>> =
        apiExecutor(offset, limit).map { page ->
            onResponseSuccess(offset + page.size)
            loadedItems + convertAll(tag, page, converter)
        }

    internal fun <N, R> convertAll(tag: String, page: List<N>, converter: (N) -> R): List<R> =
        page.mapNotNull { item ->
            try {
                converter(item)
            } catch (e: XException.ConvertException) {
                Logger.tag(tag).error(e)
                null
            }
        }
}

/**
 * [RequestHelper.loadPage] for a request made by [requestFactory] (limit first);
 * [itemsLoaded] receives the number of items the server sent.
 */
fun <N, R> pagedRequest(
    tag: String,
    loadedItems: List<R>,
    offset: Int,
    limit: Int,
    mapper: (N) -> R,
    requestFactory: (limit: Int, offset: Int) -> Single<List<N>>,
    itemsLoaded: (size: Int) -> Unit
): Single<List<R>> =
    requestFactory(limit, offset).map { page ->
        itemsLoaded(page.size)
        loadedItems + RequestHelper.convertAll(tag, page, mapper)
    }
