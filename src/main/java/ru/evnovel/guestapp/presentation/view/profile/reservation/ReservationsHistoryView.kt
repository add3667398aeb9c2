/*
 * Moxy view contract for the reservations history. Content, empty, loading, stub and the cancel
 * toggle are replayable state; errors, reservation actions, cancellation results and navigation
 * are skipped one-shots.
 */
package ru.evnovel.guestapp.presentation.view.profile.reservation

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.ui.model.profile.reservation.ReservationHistoryData

/**
 * Moxy view interface whose commands `ReservationsHistoryView$$State` keeps and replays; each command is kept by
 * the strategy named on it.
 */
interface ReservationsHistoryView : MvpView {

    /**
     * Each state command keeps its own latest call, and replay runs them in the order of those
     * calls.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showContent(items: List<AdapterItem<ReservationHistoryData>>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmpty()

    @StateStrategyType(SkipStrategy::class)
    fun showError(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showLoading()

    /**
     * Skipped, so the actions for a reservation are not offered again after the view is recreated.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showReservationActions(reservation: Reservation)

    @StateStrategyType(SkipStrategy::class)
    fun showReservationCanceledMessage()

    @StateStrategyType(SkipStrategy::class)
    fun showReservationCancellationError(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showStub()

    @StateStrategyType(SkipStrategy::class)
    fun switchToPlaceScreen(placeId: Long)

    @StateStrategyType(SkipStrategy::class)
    fun switchToSearchPlacesScreen()

    /**
     * Passes both the page url and the place id, and is dropped if no view is attached.
     */
    @StateStrategyType(SkipStrategy::class)
    fun switchToWebReservationScreen(reservationUrl: String, placeId: Long)

    /**
     * Kept and replayed, so the visibility of the cancel control survives recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun toggleReservationCancel(show: Boolean)
}
