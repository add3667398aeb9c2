/*
 * Loads the current user's order details and paged activity history through the API. Both public
 * methods run inside makeAuthRequestSingle, which hands the user id to the request lambda. History
 * paging goes through one CoordinatesRelay keyed by Unit: it supplies the start offset and limit,
 * and the loader reports the next page offset back to it.
 */
package app.repository

import app.repository2.HistoryRepository
import app.rx.CoordinatesRelay
import app.rx.RequestHelper
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import com.redmadrobot.plazius.model.converter.HistoryItemConverter
import com.redmadrobot.plazius.model.converter.history.HistoryOrderInfoConverter
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import io.reactivex.Single
import kotlin.jvm.Volatile
import app.auth.AuthHolder

/**
 * Реализация [HistoryRepository].
 *
 * @param api провайдер API.
 * @param storage хранилище для локального хранения данных.
 * @param authHolder держатель данных авторизации.
 */
class HistoryDataRepository(
    val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), HistoryRepository {

    @Volatile
    private var pager = CoordinatesRelay<Unit>()

    /**
     * Fetches one order for the current user and unwraps the converted response to its data.
     */
    override fun getHistoryOrder(orderId: String): Single<HistoryOrderInfo> =
        makeAuthRequestSingle { userId ->
            api.provide()
                .getOrderInfo(orderId, userId)
                .map(HistoryOrderInfoConverter::fromNetwork)
                .map { it.data }
        }

    /**
     * Limit is passed to the pager before offset, and forceRefresh goes along so the pager returns
     * the effective start offset and limit.
     */
    override fun getHistoryItems(
        limit: Int,
        offset: Int,
        forceRefresh: Boolean
    ): Single<List<HistoryItem>> = makeAuthRequestSingle { userId ->
        val params = pager.prepareRequest(
            limit,
            offset,
            Unit,
            forceRefresh
        )
        createHistoryPageFor(params, userId)
    }

    private fun createHistoryPageFor(
        params: CoordinatesRelay.RequestParams,
        userId: String
    ): Single<List<HistoryItem>> {
        // Starts at params.startOffset with an empty list as default; null response data becomes
        // an empty list before HistoryItemConverter runs, and the next page offset is stored in
        // the pager.
        return RequestHelper.loadPage(
            TAG,
            emptyList(),
            params.startOffset,
            params.limit,
            HistoryItemConverter::fromNetwork,
            { offset, limit ->
                api.provide()
                    .getUserActivityHistory(userId, offset, limit, "rank")
                    .map { it.data ?: emptyList() }
            },
            { nextPageOffset -> pager.onPageLoaded(nextPageOffset, Unit) }
        )
    }

    companion object {
        private const val TAG = "HistoryDataRepository"
    }
}
