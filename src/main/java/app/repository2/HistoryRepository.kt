/*
 * Reads order history: single orders by id and paged history items.
 */
package app.repository2

import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import io.reactivex.Single

interface HistoryRepository {
    fun getHistoryOrder(orderId: String): Single<HistoryOrderInfo>
    /**
     * pageSize comes before page here, the reverse of some other paged methods.
     */
    fun getHistoryItems(
        pageSize: Int, page: Int, refresh: Boolean
    ): Single<List<HistoryItem>>
}
