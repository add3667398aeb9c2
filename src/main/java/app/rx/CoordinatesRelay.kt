package app.rx

/**
 * Where the paging of one list stands: the key its pages were loaded for (the user's coordinates,
 * or Unit for a list that does not depend on a place) and the offset after the last loaded page.
 * The Paginator asks for its first page at offset 0 and for every further page at the offset after
 * the items it holds; a new key starts the list again from its first page.
 */
class CoordinatesRelay<K> {

    /** The offset and size of the page to request. */
    data class RequestParams(val startOffset: Int, val limit: Int)

    private var hasKey = false
    private var key: K? = null
    private var lastRequest: RequestParams? = null
    private var nextOffset = 0

    private fun restart(key: K?) {
        hasKey = true
        this.key = key
        nextOffset = 0
    }

    private fun isSameKey(key: K?) = hasKey && this.key == key

    /**
     * The page at [offset]; from the first page when the key changed. [forceRefresh] is set by the
     * Paginator for reloads and next pages alike, so the offset tells a reload (0) from a next page.
     */
    @Synchronized
    fun prepareRequest(limit: Int, offset: Int, key: K?, forceRefresh: Boolean): RequestParams {
        val fromStart = offset == 0 || !isSameKey(key)
        if (fromStart) restart(key)
        return RequestParams(if (fromStart) 0 else offset, limit).also { lastRequest = it }
    }

    /** Page number [page] of [pageSize] items, as [prepareRequest] gives it. */
    @Synchronized
    fun getPagination(pageSize: Int, page: Int, key: K?, forceRefresh: Boolean): RequestParams =
        prepareRequest(pageSize, page * pageSize, key, forceRefresh)

    /**
     * The page at [offset] of the list for [key]; [isNextPage] is set by the Paginator for reloads
     * and next pages alike, so the offset (0, or a new key) tells the first page.
     */
    @Synchronized
    fun getPage(pageSize: Int, offset: Int, key: K?, isNextPage: Boolean): RequestParams =
        prepareRequest(pageSize, offset, key, isNextPage)

    /** Records a loaded page by the offset after it. A page loaded for another key is ignored. */
    @Synchronized
    fun onPageLoaded(nextPageOffset: Int, key: K?) {
        if (!isSameKey(key)) return
        nextOffset = nextPageOffset
    }

    /** Records a loaded page by the number of items it held. */
    @Synchronized
    fun onItemsLoaded(size: Int, key: K?) {
        onPageLoaded((lastRequest?.startOffset ?: 0) + size, key)
    }
}
