/*
 * Loads a history order and the currency list in parallel, and keeps the currency list so it can
 * be looked up later through getCurrencies.
 */
package history

import app.repository2.HistoryRepository
import app.visits.DisposableScope
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import ru.evnovel.guestapp.repository.CurrencyRepository

class OrderWithCurrencyInteractor(
    private val historyRepository: HistoryRepository,
    private val currencyRepository: CurrencyRepository
) : DisposableScope() {

    /**
     * Stays empty until a returned Single is subscribed and both sources succeed. Each later
     * success replaces the list, and a failed load leaves the previous list in place.
     */
    private var currencies: List<CurrencyInfo> = emptyList()

    fun getCurrencies(): List<CurrencyInfo> {
        return currencies
    }

    fun loadOrderWithCurrencies(orderId: String): Single<HistoryOrderInfo> {
        return Single.zip(
            historyRepository.getHistoryOrder(orderId),
            currencyRepository.getCurrenciesList(),
            BiFunction { order: HistoryOrderInfo, currenciesList: List<CurrencyInfo> ->
                this.currencies = currenciesList

                // The order is passed through unchanged, so the currency list reaches callers only
                // through the field.
                order
            }
        )
    }
}
