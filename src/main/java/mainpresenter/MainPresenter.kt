/*
 * Finds where the user should land from their active visit. All three entry points call one
 * look-up, which asks ActiveVisitsUseCase for the visits through ioToMainSingle and passes the
 * Either to handleActiveVisitResult. That method turns each error kind or command into a call on
 * MainView. A command to pay starts a second request, through OrderPaymentUseCase, for the order
 * elements that the bill screen needs. Both use cases are fetched from AppComponentHolder's order
 * graph on each access, not kept in fields.
 */
package mainpresenter

import analytics.Analytics
import app.checkout.OrderPaymentUseCase
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import app.validation.CheckParams
import app.visits.ActiveVisitsUseCase
import app.visits.CommandResult
import app.visits.ErrorKind
import app.visits.ErrorWithMessage
import app.visits.NoValidAuthError
import app.visits.NothingToDo
import app.visits.RetryableError
import app.visits.SwitchToCheckInScreen
import app.visits.SwitchToPayment
import app.visits.SwitchToSplitOrderScreen
import app.visits.UnknownError
import arrow.core.Either
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import logging.Logger
import mainview.MainView
import javax.inject.Inject

/**
 * Presenter of the old main screen. Choosing the pay or the feed tab looks for the user's active
 * visit and opens its screen (check-in, split order or the bill); a failed look-up offers a retry.
 */
@InjectViewState
class MainPresenter @Inject constructor(
    private val analytics: Analytics
) : BasePresenter<MainView>() {

    // The screen is injected from the user graph; these two live in the order graph below it.
    private val activeVisitsUseCase: ActiveVisitsUseCase
        get() = AppComponentHolder.instance.getOrder().activeVisitsUseCase()
    private val orderPaymentUseCase: OrderPaymentUseCase
        get() = AppComponentHolder.instance.getOrder().orderPaymentUseCase()

    companion object {
        // The tag under which openBill logs its failures.
        private const val TAG = "MainPresenter"
    }

    /**
     * Tracks the tap for analytics first. The feed tab runs the same look-up without tracking.
     */
    fun onPayTabSelected() {
        analytics.track(Events.mainScreenCodeForCashierTap)
        checkActiveVisit()
    }

    fun onFeedTabSelected() {
        checkActiveVisit()
    }

    /**
     * Repeats the look-up after either failure path has shown showErrorWithRetry.
     */
    fun onRetryClicked() {
        checkActiveVisit()
    }

    /**
     * Each call starts a new request, so every tab selection or retry loads the active visits
     * again.
     */
    private fun checkActiveVisit() {
        safeSubscribe {
            activeVisitsUseCase
                .loadActiveVisits()
                .ioToMainSingle()
                .subscribeSingle(this::handleActiveVisitResult)
        }
    }

    /**
     * Left carries an error kind and Right a command. UnknownError and NothingToDo leave the
     * screen as it is, and NoValidAuthError sends the user to login. The two message errors differ
     * only in whether a retry is offered. Only SwitchToPayment needs a further request.
     */
    private fun handleActiveVisitResult(result: Either<ErrorKind, CommandResult>) {
        when (result) {
            is Either.Left -> when (val error = result.a) {
                is UnknownError -> Unit
                is NoValidAuthError -> viewState.switchToLoginScreen()
                is ErrorWithMessage -> viewState.showError(error.message)
                is RetryableError -> viewState.showErrorWithRetry(error.message)
            }
            is Either.Right -> when (val command = result.b) {
                is SwitchToCheckInScreen ->
                    viewState.switchToCheckInScreen(command.organizationInfo, command.tableNumber, command.activeVisit)
                is NothingToDo -> Unit
                is SwitchToSplitOrderScreen -> viewState.switchToSplitOrderScreen(command.params)
                is SwitchToPayment -> openBill(command.orderId)
            }
        }
    }

    /**
     * The organization id comes from the loaded payment data. The comment and plan requests, the
     * table check-in type and the regular order type are fixed here. The same orderId is wrapped
     * as a Table both for the load and for the parameters.
     */
    private fun openBill(orderId: String) {
        safeSubscribe {
            orderPaymentUseCase.getOrderElements(Table(orderId))
                .ioToMainSingle()
                .subscribe(
                    { orderElements ->
                        viewState.switchToCheckScreen(
                            CheckParams(
                                requestComment = true,
                                requestPlan = true,
                                checkInType = CheckInType.TABLE,
                                orderType = OrderType.REGULAR,
                                organizationId = orderElements.paymentData.organization.id,
                                table = Table(orderId),
                                orderElements = orderElements
                            )
                        )
                    },
                    { error ->
                        Logger.tag(TAG).error(error)
                        // A throwable with no message gives an empty string, so the retry prompt
                        // is still shown.
                        viewState.showErrorWithRetry(error.message.orEmpty())
                    }
                )
        }
    }
}
