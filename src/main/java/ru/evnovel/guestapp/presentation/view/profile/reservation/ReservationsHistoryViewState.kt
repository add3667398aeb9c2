/*
 * Records each ReservationsHistoryView call as a Moxy ViewCommand, forwards it to every attached
 * view, and lets the command's strategy decide whether the call is kept for views that attach
 * later. Each override builds its command and passes it to mViewCommands.beforeApply. If views are
 * attached, it calls the same method on each of them and then calls afterApply. The inner command
 * classes carry the call's arguments and repeat the call through apply when the queue is replayed
 * onto a view. Whether a call survives until a view attaches depends only on the strategy class
 * its command passes.
 */
package ru.evnovel.guestapp.presentation.view.profile.reservation

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.guestapp.model.reservation.Reservation
import ru.evnovel.guestapp.ui.model.profile.reservation.ReservationHistoryData
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy
// The obfuscated strategies (i1.a_2, i1.d_2, i1.e_2, td.a_2) are taken as AddToEndSingle, OneExecutionState,
// SingleState and Skip, as their comments imply (most likely; not settled by use).

class `ReservationsHistoryView$$State` : MvpViewState<ReservationsHistoryView>(), ReservationsHistoryView {
    /**
     * Under AddToEndSingleStrategy a new ShowContentCommand replaces any earlier one still queued,
     * so after showContent(a) and then showContent(b) a view attaching later gets only b. Commands
     * of other classes stay in the queue. For example, showLoading, showContent, showLoading
     * leaves content followed by loading, so the replayed screen ends on loading.
     */
    override fun showContent(items: List<AdapterItem<ReservationHistoryData>>) {
        val command = ShowContentCommand(items)
        // The command reaches mViewCommands.beforeApply before the hasNotView check, so it is passed along
        // even when no view is attached. The early return then skips both the forwarding loop and
        // mViewCommands.afterApply.
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showContent(items)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * showEmpty, showStub and showLoading are separate command classes, so one does not clear
     * another from the queue. A newly attached view replays them in the order they were last
     * called.
     */
    override fun showEmpty() {
        val command = ShowEmptyCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showEmpty()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SkipStrategy keeps nothing in the queue, so an error reported while no view is attached is
     * lost, and a view attaching later never sees it.
     */
    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showError(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showLoading() {
        val command = ShowLoadingCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showLoading()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The Reservation reference is handed straight to each attached view and is not stored for
     * replay, because the command uses SkipStrategy.
     */
    override fun showReservationActions(reservation: Reservation) {
        val command = ShowReservationActionsCommand(reservation)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showReservationActions(reservation)
        }
        mViewCommands.afterApply(command)
    }

    override fun showReservationCanceledMessage() {
        val command = ShowReservationCanceledMessageCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showReservationCanceledMessage()
        }
        mViewCommands.afterApply(command)
    }

    override fun showReservationCancellationError(message: String) {
        val command = ShowReservationCancellationErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showReservationCancellationError(message)
        }
        mViewCommands.afterApply(command)
    }

    override fun showStub() {
        val command = ShowStubCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.showStub()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Navigation calls such as this one use SkipStrategy, so they act once on the views attached
     * at that moment and are not repeated when a view later attaches and the queue is replayed.
     */
    override fun switchToPlaceScreen(placeId: Long) {
        val command = SwitchToPlaceScreenCommand(placeId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToPlaceScreen(placeId)
        }
        mViewCommands.afterApply(command)
    }

    override fun switchToSearchPlacesScreen() {
        val command = SwitchToSearchPlacesScreenCommand()
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToSearchPlacesScreen()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Both arguments travel together in one command, and the reservationUrl and placeId pair
     * reaches every attached view unchanged.
     */
    override fun switchToWebReservationScreen(reservationUrl: String, placeId: Long) {
        val command = SwitchToWebReservationScreenCommand(reservationUrl, placeId)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.switchToWebReservationScreen(reservationUrl, placeId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest toggle is kept. toggleReservationCancel(true) followed by
     * toggleReservationCancel(false) leaves a single command with show = false for a view that
     * attaches later.
     */
    override fun toggleReservationCancel(show: Boolean) {
        val command = ToggleReservationCancelCommand(show)
        mViewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in mViews) {
            view.toggleReservationCancel(show)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The tag string equals the view method's name in every command here. showLoading, showStub,
     * showEmpty, showContent and toggleReservationCancel pass AddToEndSingleStrategy. All other commands in this
     * class pass SkipStrategy.
     */
    inner class ShowLoadingCommand : ViewCommand<ReservationsHistoryView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReservationsHistoryView) {
            view.showLoading()
        }
    }

    inner class ShowStubCommand : ViewCommand<ReservationsHistoryView>("showStub", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReservationsHistoryView) {
            view.showStub()
        }
    }

    inner class ShowEmptyCommand : ViewCommand<ReservationsHistoryView>("showEmpty", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReservationsHistoryView) {
            view.showEmpty()
        }
    }

    /**
     * The items list is stored by reference, with no copy. If the caller later changes that list
     * through a mutable reference, a view that receives this command on replay sees the changed
     * contents.
     */
    inner class ShowContentCommand constructor(items: List<AdapterItem<ReservationHistoryData>>) : ViewCommand<ReservationsHistoryView>("showContent", AddToEndSingleStrategy::class.java) {
        @JvmField
        val items: List<AdapterItem<ReservationHistoryData>>

        init {
            this.items = items
        }

        override fun apply(view: ReservationsHistoryView) {
            view.showContent(items)
        }
    }

    inner class SwitchToSearchPlacesScreenCommand : ViewCommand<ReservationsHistoryView>("switchToSearchPlacesScreen", SkipStrategy::class.java) {
        override fun apply(view: ReservationsHistoryView) {
            view.switchToSearchPlacesScreen()
        }
    }

    /**
     * The argument is named item here while the view method's parameter is reservation, and apply
     * passes it on unchanged.
     */
    inner class ShowReservationActionsCommand constructor(item: Reservation) : ViewCommand<ReservationsHistoryView>("showReservationActions", SkipStrategy::class.java) {
        @JvmField
        val item: Reservation

        init {
            this.item = item
        }

        override fun apply(view: ReservationsHistoryView) {
            view.showReservationActions(item)
        }
    }

    inner class ShowReservationCanceledMessageCommand : ViewCommand<ReservationsHistoryView>("showReservationCanceledMessage", SkipStrategy::class.java) {
        override fun apply(view: ReservationsHistoryView) {
            view.showReservationCanceledMessage()
        }
    }

    inner class ShowReservationCancellationErrorCommand constructor(message: String) : ViewCommand<ReservationsHistoryView>("showReservationCancellationError", SkipStrategy::class.java) {
        @JvmField
        val message: String

        init {
            this.message = message
        }

        override fun apply(view: ReservationsHistoryView) {
            view.showReservationCancellationError(message)
        }
    }

    /**
     * ToggleReservationCancelCommand is a different class from the show* commands, so a queued
     * toggle is kept alongside whichever of those content states was last queued.
     */
    inner class ToggleReservationCancelCommand constructor(show: Boolean) : ViewCommand<ReservationsHistoryView>("toggleReservationCancel", AddToEndSingleStrategy::class.java) {
        @JvmField
        val show: Boolean

        init {
            this.show = show
        }

        override fun apply(view: ReservationsHistoryView) {
            view.toggleReservationCancel(show)
        }
    }

    /**
     * Because SkipStrategy stores nothing, apply here is not reached through queue replay, and the
     * showError override calls the views directly instead.
     */
    inner class ShowErrorCommand constructor(message: String) : ViewCommand<ReservationsHistoryView>("showError", SkipStrategy::class.java) {
        @JvmField
        val message: String

        init {
            this.message = message
        }

        override fun apply(view: ReservationsHistoryView) {
            view.showError(message)
        }
    }

    inner class SwitchToPlaceScreenCommand constructor(placeId: Long) : ViewCommand<ReservationsHistoryView>("switchToPlaceScreen", SkipStrategy::class.java) {
        @JvmField
        val placeId: Long

        init {
            this.placeId = placeId
        }

        override fun apply(view: ReservationsHistoryView) {
            view.switchToPlaceScreen(placeId)
        }
    }

    /**
     * The constructor takes its arguments in the same order as the view method, reservationUrl
     * first and then placeId.
     */
    inner class SwitchToWebReservationScreenCommand constructor(reservationUrl: String, placeId: Long) : ViewCommand<ReservationsHistoryView>("switchToWebReservationScreen", SkipStrategy::class.java) {
        @JvmField
        val reservationUrl: String
        @JvmField
        val placeId: Long

        init {
            this.reservationUrl = reservationUrl
            this.placeId = placeId
        }

        override fun apply(view: ReservationsHistoryView) {
            view.switchToWebReservationScreen(reservationUrl, placeId)
        }
    }
}
