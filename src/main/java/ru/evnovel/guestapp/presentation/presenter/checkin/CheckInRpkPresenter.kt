/*
 * Shows a payment code from PaymentCodeInteractor as a barcode and keeps it current.
 * onFirstViewAttach sets up the screen data and starts the first fetch. Each successful fetch
 * shows the barcode and starts a timer that asks the view to refresh, and onNotifyToRefresh then
 * fetches again, so the code renews in a loop. A failed fetch shows an error and stops the loop
 * until onRetryClicked runs. All screen state is kept in one data object that is updated through
 * showModifiedData.
 */
package ru.evnovel.guestapp.presentation.presenter.checkin

import javax.inject.Inject
import app.component.AppComponentHolder
import app.payment.PaymentCodeInteractor
import app.rx.dp
import app.rx.computationToMainSingle
import app.rx.generate
import app.rx.ioToMainSingle
import app.rx.subscribeSingle
import analytics.Analytics
import config.AppConfigManager
import logging.Logger
import resources.ResourceManager
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import base.BasePresenter
import ru.evnovel.guestapp.presentation.view.checkin.CheckInRpkView
import com.redmadrobot.plazius.ui_data.check_in.BarcodeData
import com.redmadrobot.plazius.ui_data.check_in.BarcodeState
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkData
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams

@InjectViewState
class CheckInRpkPresenter(val params: CheckInRpkParams) : BasePresenter<CheckInRpkView>() {
    @Inject
    internal lateinit var appConfigManager: AppConfigManager
    @Inject
    internal lateinit var generateRpkUseCase: PaymentCodeInteractor
    @Inject
    internal lateinit var resourceManager: ResourceManager
    @Inject
    internal lateinit var analytics: Analytics

    /**
     * Read once at construction and used both to decide hideTable and as the barcode's
     * availableFeatures.
     */
    private val supportedFeatures = params.organization.featureCodes

    /**
     * Holds the whole screen state, so every update is a copy of the previous one.
     */
    private var data = CheckInRpkData.initial()

    /**
     * A failed fetch leaves this false, so the event is still sent by the first retry that
     * succeeds.
     */
    private var isScreenOpenTracked = false

    init {
        // Injection runs in init so the lateinit fields are set before onFirstViewAttach or any
        // click handler reads them.
        AppComponentHolder.instance.getOrder().inject(this)
    }

    private fun notifyRefreshRpkAfterDelay(delay: Long) {
        safeSubscribe {
            // The delay is in seconds. When the timer ends it does not call refreshRpk directly;
            // it only notifies the view, and onNotifyToRefresh is the entry point that starts the
            // next fetch.
            Single.timer(delay, TimeUnit.SECONDS)
                .computationToMainSingle()
                .subscribeSingle {
                    viewState.notifyToRefreshRpk()
                }
        }
    }

    private fun refreshRpk() {
        safeSubscribe {
            // The screen-open analytics event is sent on the first successful code only, so timed
            // refreshes and retries do not send it again.
            generateRpkUseCase.getPaymentCode()
                .ioToMainSingle()
                .doOnSubscribe {
                    // Runs on every subscription, so retries and timed refreshes show Loading too,
                    // not only the first load.
                    showModifiedData { currentData -> currentData.copy(barcodeState = BarcodeState.Loading) }
                }
                .subscribe({ paymentCode ->
                    if (!isScreenOpenTracked) {
                        isScreenOpenTracked = true
                        analytics.track(Events.checkInFastFoodScreenOpenEvent(
                            organizationId = params.organization.id,
                            organizationName = params.organization.name,
                            hasCheckInTableCode = params.organization.isCheckInTableSupported,
                        ))
                    }
                    // copy keeps the logo and hideTable set in onFirstViewAttach and changes only
                    // the barcode fields.
                    showModifiedData { currentData ->
                        currentData.copy(
                            barcodeState = BarcodeState.Ready,
                            barcodeData = BarcodeData.create(
                                data = generate(paymentCode.code, dp(184), dp(50)),
                                availableFeatures = supportedFeatures
                            )
                        )
                    }

                    // The next refresh is scheduled only after a success and is set two seconds
                    // past the code's lifetime, for example ttlSeconds 30 gives a 32 second timer.
                    notifyRefreshRpkAfterDelay(paymentCode.ttlSeconds + CODE_TTL_ADDITION)
                }, {
                    // No refresh is scheduled here, so after an error the code stays stale until
                    // onRetryClicked starts a new fetch.
                    showModifiedData { currentData -> currentData.copy(barcodeState = BarcodeState.Error) }
                    Logger.tag(TAG).e(it, "error")
                })
        }
    }

    // Applies the change to the current screen data and shows the result
    private fun showModifiedData(modify: (CheckInRpkData) -> CheckInRpkData) {
        data = modify(data)
        viewState.showData(data)
    }

    fun onEnterTalvoVioClicked() {
        analytics.track(Events.checkInScanTapEvent(
            organizationId = params.organization.id,
            organizationName = params.organization.name,
            hasCheckInTableCode = params.organization.isCheckInTableSupported,
        ))
        // The tap is tracked before the view is asked to navigate.
        viewState.showEnterTalvoVioScreen(params.organization)
    }

    override fun onFirstViewAttach() {
        // видимость кнопки для добавления номера столика

        showModifiedData { currentData ->
            currentData.copy(
                logoImageUrl = params.organization.logoImageUrl,
                barcodeState = BarcodeState.Loading,
                hideTable = !supportedFeatures.contains(OrganizationFeatureCode.CHECK_IN_TABLE)
            )
        }

        // Runs after the initial data is shown, so the logo and Loading state show up before the
        // first code arrives.
        refreshRpk()
    }

    fun onNotifyToRefresh() {
        refreshRpk()
    }

    fun onRetryClicked() {
        refreshRpk()
    }

    companion object {
        private const val TAG = "CheckInRpkPresenter"

        private const val CODE_TTL_ADDITION = 2L
    }
}
