/*
 * Sends the guest's code, tagged with the screen type, to the use case and turns the single action
 * it yields into one view call. The fields are injected in the constructor, so onFirstViewAttach
 * can already track the open event. Loading is shown on subscribe and hidden when the request
 * ends. Failures that reach the subscriber are only logged.
 */
package app.talvovio

import analytics.Analytics
import app.component.AppComponentHolder
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app_logic.order.ChequeCode
import retry.RetryParams
import timber.log.Timber
import view.CheckInChequeCodeView
import javax.inject.Inject

/**
 * Cheque code entry without a place chosen beforehand (the "Pay" tab and the "by code" sheet):
 * the code alone finds the order, whose bill or split then opens.
 */
@InjectViewState
class InputTalvoVioPresenter(private val screenType: Events.TalvoVioScreenType) :
    BasePresenter<CheckInChequeCodeView>() {

    companion object {
        private const val TAG = "InputTalvoVioPresenter"
    }

    @Inject
    internal lateinit var inputTalvoVioUseCase: InputTalvoVioUseCase

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    override fun onFirstViewAttach() {
        analytics.track(Events.talvoVioOpenEvent(screenType))
    }

    fun activateTalvoVio(orderCode: String) {
        // The subscription is held by BasePresenter until onDestroy; each call adds a new one and
        // does not cancel an earlier request.
        safeSubscribe {
            // doFinally hides the loading on success, on error and on disposal alike.
            inputTalvoVioUseCase.activateTalvoVio(talvoVio = ChequeCode(orderCode, screenType))
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe(::processActivateTalvoVioAction, Timber.tag(TAG)::e)
        }
    }

    /**
     * Sends the same code again after a timeout.
     */
    fun activateByParams(params: RetryParams) {
        // The retry takes the code from the retry params and runs the same path as a fresh entry,
        // with the same loading and routing.
        activateTalvoVio(params.talvoVio.talvoVio)
    }

    private fun processActivateTalvoVioAction(action: ActivateTalvoVioAction) {
        // Each action type maps to exactly one view call; the timeout case passes its retry params
        // on to the view.
        when (action) {
            is SplitCheckInAction -> viewState.switchToSplitOrderScreen(action.orderId)
            is CheckInAction -> viewState.switchToCheckScreen(action.orderId)
            is ShowErrorMessageAction -> viewState.showErrorDialog(action.message)
            is ShowErrorAction -> viewState.showError(action.message)
            is ShowTimeoutError -> viewState.showTimeoutErrorWithRetry(action.message, action.params)
        }
    }
}
