/*
 * On first attach this presenter asks the use case to check in with the given params. Each
 * successful action switches the view to the split order, order or check screen, and each error
 * state shows a snack, dialog or table dialog. Swipe refresh runs the refresh call through the
 * same handlers, with the spinner shown while it runs. Back press tracks the close and starts
 * waiting for visit cancellation. When that wait succeeds, subscriptions are disposed, the order
 * component is released and the view closes.
 */
package app.checkin

import com.arellomobile.mvp.InjectViewState
import ui.CheckInAction
import ui.CheckInState
import ui.OrderWaitingUseCase
import app.component.AppComponentHolder
import app.rx.ioToMainSingle
import app.rx.subscribeEitherSingle
import javax.inject.Inject
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import base.BasePresenter
import view.OrderWaitingView

@InjectViewState
class OrderWaitingPresenter(private val params: OrderWaitingParams) :
    BasePresenter<OrderWaitingView>() {

    @Inject
    lateinit var orderWaitingUseCase: OrderWaitingUseCase

    /**
     * True only while a cancellation wait is running; doFinally resets it, so after success or
     * error the next back press can start a new wait.
     */
    private var isWaitingCancellation = false

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    private fun processAction(action: CheckInAction) {
        when (action) {
            is CheckInAction.SplitOrder -> {
                viewState.switchToSplitOrderScreen(action.orderId)
            }
            is CheckInAction.UpdateOrder -> {
                viewState.switchToOrderScreen(action.orderId)
            }
            is CheckInAction.Check -> {
                viewState.switchToCheckScreen(action.orderId)
            }
        }
    }

    private fun processError(state: CheckInState) {
        when (state) {
            is CheckInState.Common -> {
                viewState.showErrorSnack(state.message)
            }
            is CheckInState.Dialog -> {
                viewState.showErrorDialog(state.message)
            }
            is CheckInState.TableDialog -> {
                viewState.showErrorTableDialog(state.message)
            }
        }
    }

    private fun subscribeToOrderWaiting() {
        safeSubscribe {
            orderWaitingUseCase.checkInByParams(params)
                .ioToMainSingle()
                .subscribeEitherSingle(
                    ::processAction,
                    ::processError
                )
        }
    }

    fun startWaiting() {
        // Repeated back presses during a wait return here, so tracking and subscription happen
        // once per wait.
        if (isWaitingCancellation) return
        isWaitingCancellation = true
        // Logged each time a new cancellation wait starts.
        orderWaitingUseCase.trackTapToSubmitExit(params.organization)
        safeSubscribe {
            orderWaitingUseCase.observeVisitCancellation()
                .ioToMainSingle()
                .doFinally { isWaitingCancellation = false }
                .subscribeEitherSingle(
                    {
                        dispose()
                        // The order component is released only after cancellation succeeds, then
                        // the view closes.
                        AppComponentHolder.instance.releaseOrder()
                        viewState.close()
                    },
                    ::processError
                )
        }
    }

    fun onSwipeRefresh() {
        safeSubscribe {
            orderWaitingUseCase.refreshOrderAndCheckIn(params)
                .ioToMainSingle()
                .doOnSubscribe { viewState.toggleSwipeRefresh(true) }
                .doFinally { viewState.toggleSwipeRefresh(false) }
                .subscribeEitherSingle(
                    ::processAction,
                    ::processError
                )
        }
    }

    fun onBackPressed() {
        orderWaitingUseCase.trackWaitingScreenClose(params.organization)
        // Tracking runs on every back press, even when startWaiting returns early because a wait
        // is already running.
        startWaiting()
    }

    override fun onFirstViewAttach() {
        subscribeToOrderWaiting()
    }
}
