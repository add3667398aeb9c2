/*
 * Drives the reservation history screen: it injects its use case and resource manager from a
 * scoped component when constructed, passes clicks straight to the view, and turns the use case's
 * paged state into adapter items. Paging, reload and cancel calls only trigger the use case. New
 * list state arrives through the subscription opened in onFirstViewAttach, which shows a stub, an
 * empty screen or content. Both a successful cancel and a stale onResume end in onRefresh, and
 * onDestroy clears the use case and releases the component.
 */
package ru.evnovel.guestapp.presentation.presenter.history

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.component.AppComponentHolder
import app.paginator.PageState
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import resources.ResourceManager
import app.rx.ActivityNavigator
import app.rx.canHandle
import app.rx.PhoneFormatter
import app.rx.ioToMainCompletable
import com.redmadrobot.plazius.model.AdapterItem
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.presentation.view.profile.reservation.ReservationsHistoryView
import ru.evnovel.guestapp.ui.model.profile.reservation.ReservationHistoryData
import ru.evnovel.guestapp.usecase.user.profile.reservation.ReservationsHistoryUseCase

@InjectViewState
class ReservationsHistoryListPresenter : BasePresenter<ReservationsHistoryView>() {

    companion object {

        private const val RESERVATION_LIST_UPDATE_TIME_IN_MINUTES = 5
    }

    init {
        // Injection runs in init so the lateinit fields are set before any callback uses them; the
        // matching release is in onDestroy.
        AppComponentHolder.instance.getReservationsHistory().inject(this)
    }

    @Inject
    internal lateinit var reservationsHistoryUseCase: ReservationsHistoryUseCase

    @Inject
    internal lateinit var resourceManager: ResourceManager

    /**
     * Starts at construction time, so an onResume within five minutes of creation refreshes only
     * if the use case reports a finished reservation.
     */
    private var lastUpdateTime: Long = Calendar.getInstance().timeInMillis

    fun onSelectPlaceClicked() {
        viewState.switchToSearchPlacesScreen()
    }

    fun onReservationClick(item: Reservation) {
        viewState.showReservationActions(item)
    }

    fun onAboutPlaceClicked(placeId: Long) {
        viewState.switchToPlaceScreen(placeId)
    }

    fun onReserveAgainClicked(reservationUrl: String, placeId: Long) {
        viewState.switchToWebReservationScreen(reservationUrl, placeId)
    }

    fun loadNextPage() {
        reservationsHistoryUseCase.loadNext()
    }

    fun loadPrevPage() {
        reservationsHistoryUseCase.loadPrev()
    }

    fun cancelReservation(reservationId: String) {
        safeSubscribe {
            // doOnSubscribe and doFinally wrap the request so the cancel progress is turned off
            // after both success and error. On success the list is reloaded so the cancelled
            // reservation's new state shows.
            reservationsHistoryUseCase.cancelReservation(reservationId)
                .ioToMainCompletable()
                .doOnSubscribe {
                    viewState.toggleReservationCancel(true)
                }
                .doFinally {
                    viewState.toggleReservationCancel(false)
                }
                .subscribe({
                    viewState.showReservationCanceledMessage()
                    onRefresh()
                }, { throwable ->
                    viewState.showReservationCancellationError(
                        throwable.message
                            ?: resourceManager.getString(R.string.error_label)
                    )
                })
        }
    }

    fun onResume() {
        // abs keeps a clock set backwards from blocking refresh. For example, a resume 7 minutes
        // after the last update gives 7 > 5 and refreshes, while exactly 5 minutes does not, since
        // the check is strict.
        val minutesInterval = Math.abs(
            TimeUnit.MILLISECONDS.toMinutes(
                Calendar.getInstance().timeInMillis - lastUpdateTime
            )
        )
        if (reservationsHistoryUseCase.isReservationFinshed()
            || minutesInterval > RESERVATION_LIST_UPDATE_TIME_IN_MINUTES
        ) {
            onRefresh()
            // Clears the flag and stamps the time so the next resume does not refresh again
            // straight away.
            reservationsHistoryUseCase.setReservationFinished(false)
            lastUpdateTime = Calendar.getInstance().timeInMillis
        }
    }

    fun onRefresh() {
        // The reloaded data is not returned here; it reaches the view through the history
        // subscription.
        viewState.showLoading()
        reservationsHistoryUseCase.reload()
    }

    fun onCallClicked(
        context: Context,
        phoneNumber: String
    ) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + PhoneFormatter.normalize(phoneNumber))
        // Dials only when some activity can handle the dial intent; otherwise the view shows a
        // localized error.
        if (ActivityNavigator.canHandle(intent)) {
            context.startActivity(intent)
        } else {
            viewState.showError(context.getString(R.string.error_cannot_make_a_call))
        }
    }

    override fun onFirstViewAttach() {
        safeSubscribe {

            reservationsHistoryUseCase.subscribeToHistoryObservable()
                .subscribe({
                    when {
                        // Error is checked before emptiness, so a failed state shows the stub even
                        // if it has no items.
                        it.isError -> viewState.showStub()
                        it.isEmpty -> viewState.showEmpty()
                        else -> viewState.showContent(createItems(it))
                    }
                }, {
                    viewState.showStub()
                })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        reservationsHistoryUseCase.clear()
        AppComponentHolder.instance.releaseReservationsHistory()
    }

    private fun createItems(state: PageState<Reservation, Unit>): List<AdapterItem<ReservationHistoryData>> {
        // Top row: an error row if the previous page failed, a loader if earlier pages remain, and
        // nothing on the first page.
        val loader: List<AdapterItem<ReservationHistoryData>> = if (state.isPrevError) listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_PREV))
        else if (!state.isFirstPage) listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_PREV))
        else emptyList()

        // groupBy keeps keys in first-seen order. For example, [active A, past B, active C]
        // becomes header(true), A, C, header(false), B, all as ITEM rows. The bottom row follows
        // the same rule as the top row, for the next page.
        return loader.plus(
            state.items.groupBy { reservation -> reservation.isActive }
                .flatMap { group ->
                    listOf(ReservationHistoryData.ReservationHistoryHeader(group.key))
                        .plus(group.value.map { ReservationHistoryData.ReservationHistoryItem(it) })

                }
                .map { AdapterItem.of(AdapterItem.ViewType.ITEM, it) }
                .plus(
                    if (state.isNextError) listOf(AdapterItem.of(AdapterItem.ViewType.ERROR_NEXT))
                    else if (!state.isLastPage) listOf(AdapterItem.of(AdapterItem.ViewType.LOADER_NEXT))
                    else emptyList()
                )
        )
    }

}
