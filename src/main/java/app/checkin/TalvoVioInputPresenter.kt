/*
 * Takes a cheque code typed by the user, activates it through the use case and turns the resulting
 * action into a screen switch or an error display. On first attach it logs an open event and fills
 * the view with the place name and logo. Every activation first calls resetComponent. Once any
 * earlier action has arrived, this releases the order component and re-injects the presenter, so
 * the new request runs on fresh instances. Retrying a timeout error goes through activateByParams,
 * which reuses the same path with the stored code.
 */
package app.checkin

import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app_logic.order.ChequeCode
import app.talvovio.ActivateTalvoVioAction
import app.talvovio.CheckInAction
import app.talvovio.InputTalvoVioUseCase
import app.talvovio.ShowErrorAction
import app.talvovio.ShowErrorMessageAction
import app.talvovio.ShowTimeoutError
import app.talvovio.SplitCheckInAction
import app.component.AppComponentHolder
import javax.inject.Inject
import retry.RetryParams
import base.BasePresenter
import resources.ResourceManager
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeData
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import timber.log.Timber
import view.CheckInChequeCodeView

@InjectViewState
class TalvoVioInputPresenter(val params: CheckInChequeCodeParams) :
    BasePresenter<CheckInChequeCodeView>() {

    companion object {
        private const val TAG = "CheckInTalvoVioPresenter"
    }

    @Inject
    internal lateinit var inputTalvoVioUseCase: InputTalvoVioUseCase

    @Inject
    lateinit var router: ResourceManager

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    /**
     * Set by the first action received and never cleared, so every later activation rebuilds the
     * component.
     */
    private var activationStarted: Boolean = false

    // After a finished activation the check-in component is rebuilt before the next request.
    private fun resetComponent() {
        if (activationStarted) {
            AppComponentHolder.instance.releaseOrder()
            // Re-injecting after releaseOrder swaps the fields for instances from the new
            // component.
            AppComponentHolder.instance.getOrder().inject(this)
        }
    }

    private fun processActivateTalvoVioAction(action: ActivateTalvoVioAction) {

        // Set before branching, so error and timeout actions also count as a started activation.
        activationStarted = true

        when (action) {
            is SplitCheckInAction -> {
                viewState.switchToSplitOrderScreen(action.orderId)
            }
            is CheckInAction -> {
                viewState.switchToCheckScreen(action.orderId)
            }
            is ShowErrorMessageAction -> {
                viewState.showErrorDialog(action.message)
            }
            is ShowErrorAction -> {
                viewState.showError(action.message)
            }
            is ShowTimeoutError -> {
                viewState.showTimeoutErrorWithRetry(action.message, action.params)
            }
        }
    }

    fun activateTalvoVio(orderCode: String) {

        // Must come before the request so that the use case is taken from the re-injected field.
        resetComponent()

        safeSubscribe {
            inputTalvoVioUseCase.activateTalvoVio(
                talvoVio = ChequeCode(orderCode, params.type),
                source = params.restaurantParams.id
            )
                .doOnSubscribe { viewState.showLoading() }
                .doFinally { viewState.hideLoading() }
                .subscribe(
                    ::processActivateTalvoVioAction,
                    Timber.tag(TAG)::e
                )
        }
    }

    fun close() = viewState.close()

    fun activateByParams(params: RetryParams) {
        // Retries with the code stored in the retry params, going through resetComponent again.
        activateTalvoVio(params.talvoVio.talvoVio)
    }

    fun logOpenEvent() {
        analytics.track(Events.talvoVioOpenEvent(params.type))
    }

    override fun onFirstViewAttach() {

        logOpenEvent()

        viewState.initViews(
            CheckInChequeCodeData(
                placeName = params.restaurantParams.organizationTitle,
                placeLogoUrl = params.restaurantParams.logoUrl
            )
        )
    }
}
