/*
 * Loads one order's history detail for a check-in view and reports analytics about it. The order
 * is loaded with its currencies and turned into display items. The view gets a loading state, then
 * either the sections or a stub. The view also asks this presenter for currency lookup, money
 * formatting and dialing the organization's phone. The order id and the organization data sent to
 * analytics come from the constructor params.
 */
package app.history.detail

import android.content.Intent
import android.net.Uri
import analytics.Analytics
import app.checkin.view.CheckInView
import app.component.AppComponentHolder
import app.rx.ActivityNavigator
import app.rx.CurrentCurrencyProvider
import app.rx.PhoneFormatter
import app.rx.PriceFormatter
import app.rx.ioToMain
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.HistoryOrderInfo
import history.OrderWithCurrencyInteractor
import items.OrderItemsBuilder
import app.rx.canResolve
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import javax.inject.Inject
import timber.log.Timber

@InjectViewState
class HistoryDetailPresenter(private val params: HistoryDetailParams) : BasePresenter<CheckInView>() {
    @Inject
    lateinit var useCase: OrderWithCurrencyInteractor
    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var analytics: Analytics

    init {
        // Injection runs in init, so all three fields are set before onFirstViewAttach starts the
        // first load.
        AppComponentHolder.instance.getHistory().inject(this)
    }

    private fun loadOrder() = safeSubscribe {
        // Each order is paired with the items built from it, so the subscriber has both the
        // sections to show and the order to track.
        useCase.loadOrderWithCurrencies(params.orderId)
                .map { it to OrderItemsBuilder { currencyName: String? -> findCurrency(currencyName) }.build(it) }
                .ioToMain()
                .doOnSubscribe { viewState.showLoading() }
                .subscribe({ (order, items) ->
                    // mm.n0_2.e taken as setOf: a facade other than CollectionsKt (mm.n_2), which holds listOf
                    viewState.showData(items.valuesForKeys(setOf(
                            "HEAD_SECTION",
                            "ORDER_ITEMS_SECTION",
                            "ORDER_ITEMS_SECTION",
                            "REFUND_SECTION",
                            "ADDITIONAL_INFO_SECTION")))
                    // Tracking runs only after the data is shown, so a failed load sends no open
                    // event.
                    trackOrderOpened(order)
                }, {
                    Timber.tag("HistoryDetailPresenter").e(it)
                    // The stub replaces the loading state, and onRetryClicked starts a new load
                    // from it.
                    viewState.showStub()
                })
    }

    /**
     * Nothing is tracked when transactions is null or no transaction has main info.
     */
    private fun trackOrderOpened(order: HistoryOrderInfo) = order.transactions
            ?.asSequence()
            // en.h_2.p taken as mapNotNull, so the first item that has main info is tracked (map or mapNotNull)
            ?.let { transactions -> transactions.mapNotNull { item: HistoryItem -> item.orderMainInfo } }
            ?.let { it.firstOrNull() }
            ?.let { analytics.track(Events.historyDetailsOrderScreenOpen(it, params.organizationId, params.organizationName)) }

    private fun trackPhoneCallTap() {
        analytics.track(Events.historyDetailsOrderScreenPhoneCallTap(params.organizationId, params.organizationName))
    }

    /**
     * Falls back to the current currency when no loaded currency has this name. For example, "EUR"
     * with only "RUB" loaded gives currentCurrency().
     */
    fun findCurrency(currencyName: String?): CurrencyInfo {
        return useCase.getCurrencies().firstOrNull { it.currencyName == currencyName } ?: CurrentCurrencyProvider.currentCurrency()
    }

    fun getAsMoney(amount: Int, currencyInfo: CurrencyInfo): String {
        return PriceFormatter.format(amount, currencyInfo, resourceManager)
    }

    fun callPhone(phone: String) {
        // The tap is tracked even when no app can dial.
        trackPhoneCallTap()

        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:" + PhoneFormatter.format(phone))
        }
        // The view gets the intent only when some activity can handle it. Otherwise the user sees
        // an error message.
        if (ActivityNavigator.canResolve(intent)) {
            viewState.showCallScreen(intent)
        } else {
            viewState.showError(resourceManager.getString(R.string.error_cannot_make_a_call))
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadOrder()
    }

    fun onRetryClicked() {
        loadOrder()
    }

    companion object
}
