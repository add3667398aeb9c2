/*
 * Presents the order history list: on first view attach it subscribes to the paging loader's
 * stream of PageState values and turns each one into a stub, an empty screen or a list of adapter
 * rows, with optional loader or error rows at both ends. The loader, resource manager and
 * analytics are filled in by the history component in init, so they are ready before any view
 * callback runs. onDestroy stops the loader and releases that component. User actions such as
 * refresh, paging, tapping a row and going back are passed on to the loader or to the view state.
 */
package app.profile

import android.content.Intent
import android.net.Uri
import app.component.AppComponentHolder
import app.paginator.PageState
import app.rx.PhoneFormatter
import app.rx.PriceFormatter
import app.rx.canResolve
import app.rx.ioToMainMaybe
import analytics.Analytics
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.AdapterItem.Companion.of
import com.redmadrobot.plazius.model.AdapterItem.ViewType.ERROR_NEXT
import com.redmadrobot.plazius.model.AdapterItem.ViewType.ERROR_PREV
import com.redmadrobot.plazius.model.AdapterItem.ViewType.LOADER_NEXT
import com.redmadrobot.plazius.model.AdapterItem.ViewType.LOADER_PREV
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.evnovel.model.app.hisotry.HistoryItem
import com.redmadrobot.evnovel.model.app.hisotry.OrganizationHistoryInfo
import ru.evnovel.guestapp.ui.adapters.history.AdapterItemHistory
import views.HistoryListView
import history.HistoryItemsLoader
import javax.inject.Inject
import com.arellomobile.mvp.InjectViewState
import base.BasePresenter
import ru.evnovel.client.R
import ru.evnovel.guestapp.dto.HistoryDetailParams
import resources.ResourceManager
import logging.Logger

@InjectViewState
class HistoryListPresenter(
    private val bonusChangedPush: BonusChangedPush? // может быть null
) : BasePresenter<HistoryListView>() {

    @Inject
    internal lateinit var historyPaginationUseCase: HistoryItemsLoader

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var analytics: Analytics

    init {
        // Injection has to happen here, before onFirstViewAttach, because the lateinit fields are
        // read from the first subscription onward; onDestroy releases this same component.
        AppComponentHolder.instance.getHistory().inject(this)
    }

    /**
     * Преобразует историю заказов на основе [PageState] в список [AdapterItem]
     */
    private fun createItems(pageState: PageState<HistoryItem, Unit>): List<AdapterItem<AdapterItemHistory>> {
        // The nullable element type lets the optional edge rows be appended as null by the
        // if-chains and dropped in one pass by filterNotNull. For example, a first page that is
        // not the last and has no errors gives no top row, then the history rows, then one
        // LOADER_NEXT.
        val items = mutableListOf<AdapterItem<AdapterItemHistory>?>()

        // Вставляем ошибку предыдущей страницы в начало, если есть
        // Если дошли до начала списка, то лоадер не добавляем
        items += if (pageState.isPrevError) {
            // An error takes precedence over loading, so ERROR_PREV is shown even when this is not
            // the first page.
            of(ERROR_PREV)
        } else if (!pageState.isFirstPage) {
            of(LOADER_PREV)
        } else {
            null
        }

        // Вставляем контент заказов
        items.addAll(
            AdapterItemHistory.transformIntoAdapterList(
                pageState.items,
                ::makeACall,
                ::getAsMoney
            ).map { row ->
                AdapterItem<AdapterItemHistory>().also {
                    // Each row from transformIntoAdapterList is wrapped without a view type
                    // argument, unlike the edge rows built with of(...).
                    it.item = row
                }
            }
        )

        // Ошибка последней страницы
        // Если дошли до конца списка, то лоадер не добавляем
        items += if (pageState.isNextError) {
            of(ERROR_NEXT)
        } else if (!pageState.isLastPage) {
            of(LOADER_NEXT)
        } else {
            null
        }

        return items.filterNotNull()
    }

    /**
     * Форматирует сумму как цену в указанной валюте
     */
    private fun getAsMoney(rubWithKop: Int, currency: CurrencyInfo) =
        PriceFormatter.format(rubWithKop, currency, resourceManager)

    /**
     * Логируем открытие экрана после завершения первой загрузки данных.
     */
    private fun logOrderDataLoadedAfterScreenOpen() = safeSubscribe {
        // firstElement takes only the first emitted page state, so the open event is tracked once
        // per subscription, on the main thread, whether that state is content, empty or an error.
        historyPaginationUseCase.observeItems()
            .firstElement()
            .ioToMainMaybe()
            .subscribe {
                analytics.track(Events.HISTORY_LIST_OPEN)
            }
    }

    /**
     * Совершаем телефонный звонок
     */
    private fun makeACall(phone: String) {
        Intent(Intent.ACTION_DIAL).apply {
            // The number is normalised by PhoneFormatter before it goes into the tel: URI;
            // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
            data = Uri.parse("tel:${app.rx.PhoneFormatter.format(phone)}")
        }.also { intent ->
            // Можем совершить звонок, если можем открыть экран звонков
            if (app.rx.ActivityNavigator.canResolve(intent)) {
                viewState.openCallScreen(intent)
            } else {
                viewState.showError(
                    resourceManager
                        .getString(R.string.error_cannot_make_a_call)
                )
            }
        }
    }

    private fun subscribeToHistoryObservable() {
        safeSubscribe {
            historyPaginationUseCase.observeItems()
                // Обработка загрузки прошла успешно
                .subscribe({ pageState ->

                    when {
                        // В момент обновления пришла ошибка
                        pageState.isError -> viewState.showStub()

                        // История заказов оказалась пустой
                        pageState.isEmpty -> viewState.showEmpty()

                        // История заказов оказалась не пустой
                        else -> {

                            // Если делали обновление, то очистим состояние
                            // Это нужно выполнить перед пересозданием элементов
                            if (pageState.isReset) {
                                viewState.clearState()
                            }

                            // Відображение нового контента
                            viewState.showContent(createItems(pageState))
                        }
                    }
                }, {
                    // A failed stream is logged and shown as the same stub as an error page state;
                    // after onError this subscription receives no further states.
                    Logger.tag("HistoryListPresenter").error(it)

                    viewState.showStub()
                })
        }

        // This adds a second subscription to the same loader stream, used only for the one-time
        // open event.
        logOrderDataLoadedAfterScreenOpen()
    }

    fun loadNext() {
        analytics.track(Events.HISTORY_LIST_PAGINATION)

        historyPaginationUseCase.pause()
    }

    fun loadPrev() {
        historyPaginationUseCase.resume()
    }

    fun onBackPressed() {
        if (bonusChangedPush == null) {
            viewState.close()
        } else {
            // Экран открыт по пушу об изменении бонусов
            App.openMainScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Останавливаем использование пагинатора
        historyPaginationUseCase.stop()

        // Очищаем компонент, связанный с данным экраном
        AppComponentHolder.instance.releaseHistory()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        subscribeToHistoryObservable()
    }

    fun onItemSelected(orderId: String, organization: OrganizationHistoryInfo) {
        // The order id and the organization's id, name and currency are copied into the details
        // screen's parameters.
        viewState.switchToOrderDetailsScreen(
            HistoryDetailParams(
                orderId,
                organization.id,
                organization.name,
                organization.currency
            )
        )
    }

    /**
     * Обновляет список по запросу пользователя, перезагружая пагинатор
     */
    fun onRefresh() {
        analytics.track(Events.HISTORY_LIST_REFRESH)

        // showLoading runs before reload, so the loading state stays visible until the next page
        // state arrives through the subscription and replaces it with content, empty or stub.
        viewState.showLoading()

        historyPaginationUseCase.reload()
    }

    companion object
}
