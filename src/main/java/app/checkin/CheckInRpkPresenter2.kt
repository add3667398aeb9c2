/*
 * Shows a check-in screen for one organization with a barcode built from a payment code, and keeps
 * that code fresh in a loop. The view first gets the organization's name, logo and a loading
 * barcode. refreshRpk then requests a code, draws it and starts a timer that outlives the code's
 * lifetime by two seconds; when the timer fires the view is told to refresh, and onNotifyToRefresh
 * starts the next round. Every view update goes through showModifiedData, which edits the one
 * stored CheckInRpkData.
 */
package app.checkin

import analytics.Analytics
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import com.redmadrobot.plazius.ui_data.check_in.BarcodeData
import com.redmadrobot.plazius.ui_data.check_in.BarcodeState
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkData
import ru.evnovel.guestapp.presentation.view.checkin.CheckInRpkView
import app.component.AppComponentHolder
import config.AppConfigManager
import app.payment.PaymentCodeInteractor
import resources.ResourceManager
import app.rx.computationToMainSingle
import app.rx.dp
import app.rx.generate
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import logging.Logger

@InjectViewState
class CheckInRpkPresenter2(private val params: CheckInRpkParams) : BasePresenter<CheckInRpkView>() {

    @Inject
    internal lateinit var generateRpkUseCase: PaymentCodeInteractor

    @Inject
    lateinit var resourceProvider: ResourceManager

    @Inject
    lateinit var rpkRepository: AppConfigManager

    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Read once from params when the presenter is built; it feeds both the barcode data and the
     * CHEQUE_CODE flag shown to the view.
     */
    private val supportedFeatures = params.organization.featureCodes
    /**
     * The single copy of screen state: each update copies it with a few changed fields, so values
     * set earlier (name, logo) remain through later barcode updates.
     */
    private var currentState: CheckInRpkData = CheckInRpkData.initial()

    /**
     * Makes the screen-open analytics event fire at most once per presenter, and only after the
     * first successful code load; failed loads leave it false.
     */
    private var isScreenOpenTracked = false

    init {
        // Fills the @Inject fields; they are lateinit, so none of them may be used before this
        // runs.
        AppComponentHolder.instance.getOrder().inject(this)
    }

    /**
     * Only notifies the view after the delay and requests no code itself; the view's reaction
     * decides whether the loop goes on.
     */
    private fun notifyRefreshRpkAfterDelay(delaySeconds: Long) {
        safeSubscribe {
            Single.timer(delaySeconds, TimeUnit.SECONDS)
                    .computationToMainSingle()
                    .subscribeSingle { viewState.notifyToRefreshRpk() }
        }
    }

    private fun refreshRpk() {
        safeSubscribe {
            // doOnSubscribe switches the barcode to Loading before the request goes out, so a
            // retry after an error shows the loader again.
            generateRpkUseCase.getPaymentCode()
                    .ioToMainSingle()
                    .doOnSubscribe { showModifiedData { it.copy(barcodeState = BarcodeState.Loading) } }
                    .subscribe(
                            { paymentCode ->
                                if (!isScreenOpenTracked) {
                                    // Set before tracking so that later refreshes on the same
                                    // presenter skip the event.
                                    isScreenOpenTracked = true
                                    analytics.track(Events.checkInFastFoodScreenOpenEvent(
                                            params.organization.id,
                                            params.organization.name,
                                            params.organization.isCheckInTableSupported
                                    ))
                                }
                                // Replaces the barcode state and data together, so the view never
                                // shows Ready without a barcode.
                                showModifiedData {
                                    it.copy(barcodeState = BarcodeState.Ready,
                                            barcodeData = BarcodeData.create(generate(paymentCode.code,
                                                    dp(184),
                                                    dp(50)),
                                                    supportedFeatures)
                                    )
                                }
                                // Waits past the code's lifetime by two seconds, e.g. ttlSeconds =
                                // 60 gives a 62-second timer.
                                notifyRefreshRpkAfterDelay(paymentCode.ttlSeconds + 2L)
                            },
                            {
                                // On failure no timer is started, so the refresh loop stops until
                                // onRetryClicked calls refreshRpk again.
                                showModifiedData { it.copy(barcodeState = BarcodeState.Error) }
                                Logger.tag("CheckInRpkPresenter").error(it, "error")
                            }
                    )
        }
    }

    private fun showModifiedData(modifier: (CheckInRpkData) -> CheckInRpkData) {
        // The state is saved before it is pushed, so the next modifier builds on what the view
        // last got.
        currentState = modifier(currentState)
        viewState.showData(currentState)
    }

    override fun onFirstViewAttach() {
        // Sets the fixed organization fields once; later updates only touch barcode fields.
        showModifiedData {
            it.copy(
                    name = params.organization.name,
                    logoImageUrl = params.organization.logoImageUrl,
                    barcodeState = BarcodeState.Loading,
                    isTalvoVioSupported = supportedFeatures.contains(OrganizationFeatureCode.CHEQUE_CODE)
            )
        }
        // Starts the first round of the request, timer and refresh loop.
        refreshRpk()
    }

    /**
     * The entry point the view uses after notifyToRefreshRpk; it runs the same path as a retry.
     */
    fun onNotifyToRefresh() {
        refreshRpk()
    }

    fun onRetryClicked() {
        refreshRpk()
    }

    fun onEnterTalvoVioClicked() {
        analytics.track(Events.checkInScanTapEvent(
                params.organization.id,
                params.organization.name,
                params.organization.isCheckInTableSupported)
        )
        // Tracks the tap first and then navigates, passing the whole organization.
        viewState.showEnterTalvoVioScreen(params.organization)
    }

}
