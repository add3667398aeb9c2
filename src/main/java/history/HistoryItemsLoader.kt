/*
 * Exposes paged history items through a Paginator whose fetcher asks the repository for each page.
 * Loading starts as soon as the loader is constructed, and state updates reach callers through
 * observeItems on the scheduler pair set up by ioToMainObservable.
 */
package history

import app.paginator.PageState
import app.paginator.Paginator
import app.repository2.HistoryRepository
import app.rx.ioToMainObservable
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import io.reactivex.Observable

class HistoryItemsLoader(private val historyRepository: HistoryRepository) {

    private val itemsController = Paginator.create<HistoryItem, Unit> {
        // The first fetcher argument is ignored, and the repository takes limit before page, which
        // is the reverse of the fetcher's order.
        setApiFetcher { _, page, limit, refresh ->
            historyRepository.getHistoryItems(limit, page, refresh)
        }
    }

    init {
        itemsController.reload()
    }

    fun stop() {
        itemsController.dispose()
    }

    fun pause() {
        itemsController.next()
    }

    fun resume() {
        itemsController.prev()
    }

    fun reload() {
        itemsController.reload()
    }

    fun observeItems(): Observable<PageState<HistoryItem, Unit>> {
        return itemsController.states.ioToMainObservable()
    }
}
