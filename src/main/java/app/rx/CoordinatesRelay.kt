package app.rx

/**
 * Where the paging of one list stands: the key its pages were loaded for (the user's coordinates,
 * or Unit for a list that does not depend on a place), the offset after the last loaded page and
 * whether that page was the last one. A new key or a forced refresh starts the list again from its
 * first page.
 */
class CoordinatesRelay<K> {

    /** The offset and size of the page to request. */
    data class RequestParams(val startOffset: Int, val limit: Int)

    private var hasKey = false
    private var key: K? = null
    private var lastRequest: RequestParams? = null
    private var nextOffset = 0
    private var endReached = false

    private fun restart(key: K?) {
        hasKey = true
        this.key = key
        nextOffset = 0
        endReached = false
    }

    private fun isSameKey(key: K?) = hasKey && this.key == key

    /** The page at [offset]; from the first page when the key changed or [forceRefresh] is set. */
    @Synchronized
    fun prepareRequest(limit: Int, offset: Int, key: K?, forceRefresh: Boolean): RequestParams {
        val fromStart = forceRefresh || !isSameKey(key)
        if (fromStart) restart(key)
        return RequestParams(if (fromStart) 0 else offset, limit).also { lastRequest = it }
    }

    /** Page number [page] of [pageSize] items, as [prepareRequest] gives it. */
    @Synchronized
    fun getPagination(pageSize: Int, page: Int, key: K?, forceRefresh: Boolean): RequestParams =
        prepareRequest(pageSize, page * pageSize, key, forceRefresh)

    /**
     * The page after the last loaded one when [isNextPage] is set and the key is the same, or null
     * when the last page has been loaded; otherwise the first page.
     */
    @Synchronized
    fun getPage(pageSize: Int, offset: Int, key: K?, isNextPage: Boolean): RequestParams? {
        if (!isNextPage || !isSameKey(key)) {
            restart(key)
            return RequestParams(0, pageSize).also { lastRequest = it }
        }
        if (endReached) return null
        return RequestParams(maxOf(offset, nextOffset), pageSize).also { lastRequest = it }
    }

    /**
     * Records a loaded page by the offset after it. A page shorter than asked for was the last one.
     * A page loaded for another key than the current one is ignored.
     */
    @Synchronized
    fun onPageLoaded(nextPageOffset: Int, key: K?) {
        if (!isSameKey(key)) return
        nextOffset = nextPageOffset
        val request = lastRequest
        endReached = request != null && nextPageOffset < request.startOffset + request.limit
    }

    /** Records a loaded page by the number of items it held. */
    @Synchronized
    fun onItemsLoaded(size: Int, key: K?) {
        onPageLoaded((lastRequest?.startOffset ?: 0) + size, key)
    }
}
