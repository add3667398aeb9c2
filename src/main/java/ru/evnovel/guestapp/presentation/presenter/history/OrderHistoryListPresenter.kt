/*
 * Presenter that drives the order history list from a paging loader's item stream. Each emitted
 * page state becomes an error stub, an empty screen, or a list of adapter rows with optional
 * previous and next loader or error rows around the history rows. Dependencies are injected from
 * the history component at construction, and onDestroy stops the loader and releases that
 * component. Selecting an order opens its details, and tapping a phone number in a row opens the
 * dialer.
 */
package ru.evnovel.guestapp.presentation.presenter.history

import android.content.Intent
import android.net.Uri
import analytics.Analytics
import app.component.AppComponentHolder
import com.arellomobile.mvp.InjectViewState
import logging.Logger
import base.BasePresenter
import app.paginator.PageState
import resources.ResourceManager
import app.rx.ActivityNavigator
import app.rx.canHandle
import app.rx.PhoneFormatter
import app.rx.PriceFormatter
import app.rx.ioToMainMaybe
import app.rx.subscribeNoErrorHandling
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.OrganizationHistoryInfo
import history.HistoryItemsLoader
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import ru.evnovel.guestapp.presentation.view.history.HistoryListView
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import ru.evnovel.guestapp.utils.getErrorMessage

@InjectViewState
class OrderHistoryListPresenter(private val historyPush: BonusChangedPush?) : BasePresenter<HistoryListView>() {

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    @Inject
    internal lateinit var historyPaginationUseCase: HistoryItemsLoader

    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Injection runs at construction, so the lateinit fields are set before any view callback
     * reads them.
     */
    init {
        AppComponentHolder.instance.getHistory().inject(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Moxy calls onFirstViewAttach once per presenter, so re-attaching the view does not add a
        // second subscription.
        subscribeToHistoryObservable()
    }

    fun onRefresh() {
        analytics.track(Events.HISTORY_LIST_REFRESH)
        // The loading state stays on screen until the next page state replaces it with a stub, the
        // empty screen, or content.
        viewState.showLoading()
        historyPaginationUseCase.reload()
    }

    fun loadNext() {
        analytics.track(Events.HISTORY_LIST_PAGINATION)
        historyPaginationUseCase.pause()
    }

    fun loadPrev() {
        historyPaginationUseCase.resume()
    }

    fun onItemSelected(orderId: String, organization: OrganizationHistoryInfo) {
        viewState.switchToOrderDetailsScreen(HistoryDetailParams(
            orderId = orderId,
            organizationId = organization.id,
            organizationName = organization.name,
            currency = organization.currency
        ))
    }

    fun onBackPressed() {
        viewState.close()
    }

    private fun subscribeToHistoryObservable() {
        safeSubscribe {
            historyPaginationUseCase.observeItems().subscribe(
                { pageState ->
                    when {
                        // Error is checked before empty, so an error that comes with no items
                        // shows the stub. A null error falls back to the generic label.
                        pageState.isError -> {
                            val str =
                                pageState.error?.getErrorMessage(resourceManager, crashReporter, TAG)
                                    ?: resourceManager.getString(R.string.error_label)
                            viewState.showStub(str)
                        }
                        pageState.isEmpty -> viewState.showEmpty()
                        else -> {
                            // After a reset, the old rows are cleared so the view shows only the
                            // new list.
                            if (pageState.isReset) viewState.clearState()
                            viewState.showContent(createItems(pageState))
                        }
                    }
                },
                { error ->
                    Logger.tag(TAG).d(error)
                    // This runs when the stream itself fails, which ends the subscription.
                    // Page-level errors arrive through the branch above instead.
                    viewState.showStub(error.getErrorMessage(resourceManager, crashReporter, TAG))
                }
            )
        }

        // A second, separate subscription to the same stream is used only for the open-screen
        // analytics event.
        logOrderDataLoadedAfterScreenOpen()
    }

    private fun getAsMoney(amount: Int, info: CurrencyInfo): String {
        return PriceFormatter.format(amount, info, resourceManager)
    }

    private fun createItems(
        pageState: PageState<HistoryItem, Unit>
    ): List<AdapterItem<AdapterItemHistory>> {
        // On a middle page with no errors, the list is LOADER_PREV, then the history rows, then
        // LOADER_NEXT. A page that is both first and last yields only the history rows.
        val items = mutableListOf<AdapterItem<AdapterItemHistory>>()

        //Возможно отобразятся для первой порции
        val loaderPrev = when {
            // A previous-page error is checked first, so its error row takes the place of the
            // loader row.
            pageState.isPrevError -> AdapterItem.of<AdapterItemHistory>(AdapterItem.ViewType.ERROR_PREV)
            !pageState.isFirstPage -> AdapterItem.of(AdapterItem.ViewType.LOADER_PREV)
            else -> null
        }

        if (loaderPrev != null) items.add(loaderPrev)

        // Passing makeACall and getAsMoney in lets the rows dial and format money in the currency
        // they get.
        val orderHistoryItems = AdapterItemHistory.transformIntoAdapterList(
            pageState.items,
            ::makeACall,
            ::getAsMoney
        )

        orderHistoryItems.map { historyItem ->
            AdapterItem<AdapterItemHistory>().apply { item = historyItem }
        }.let { items.addAll(it) }

        //Возможно отобразятся для последней порции
        var loaderNext = when {
            // A next-page error is checked before isLastPage, so the error row appears even on the
            // last page.
            pageState.isNextError -> AdapterItem.of<AdapterItemHistory>(AdapterItem.ViewType.ERROR_NEXT)
            pageState.isLastPage -> null
            else -> AdapterItem.of<AdapterItemHistory>(AdapterItem.ViewType.LOADER_NEXT)
        }

        if (loaderNext != null) items.add(loaderNext)
        return items
    }

    /**
     * firstElement completes after the first page state, so HISTORY_LIST_OPEN is tracked once per
     * subscription, whether that state is content, empty or an error.
     */
    private fun logOrderDataLoadedAfterScreenOpen() = safeSubscribe {
        historyPaginationUseCase.observeItems().firstElement()
            .ioToMainMaybe()
            .subscribeNoErrorHandling {
                analytics.track(Events.HISTORY_LIST_OPEN)
            }
    }


    internal fun makeACall(phone: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL opens the dialer with the normalized number filled in but does not place
            // the call.
            data = Uri.parse("tel:${PhoneFormatter.normalize(phone)}")
        }

        // If no activity can handle the dial intent, the user sees an error message instead of a
        // failed screen launch.
        if (ActivityNavigator.canHandle(intent)) {
            viewState.openCallScreen(intent)
        } else {
            viewState.showError(
                resourceManager.getString(R.string.error_cannot_make_a_call)
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loader is stopped before the component that provided it is released.
        historyPaginationUseCase.stop()

        AppComponentHolder.instance.releaseHistory()
    }

    companion object {
        private const val TAG = "OrderHistoryListPresenter"
    }
}
