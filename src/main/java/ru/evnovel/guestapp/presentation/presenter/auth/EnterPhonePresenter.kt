/*
 * Runs the phone-entry step of sign-in: typed phone numbers and submit clicks go to
 * AuthValidationUseCase, and this presenter turns the use case's state stream into button,
 * ads-agreement checkbox and warning updates, and its events into an SMS request. The init block
 * injects every dependency, so the lateinit fields can be used from then on. The first view attach
 * optionally clears earlier auth data, then starts the country-code and validation subscriptions,
 * and onDestroy resets the validation use case. A successful SMS request opens the check-SMS
 * screen, while the agreement link loads privacy URLs and opens the user agreement as a PDF or an
 * information screen.
 */
package ru.evnovel.guestapp.presentation.presenter.auth

import android.net.Uri
import android.webkit.MimeTypeMap
import analytics.Analytics
import analytics.EventDurationTracker
import auth.AuthInteractor
import auth.CountryCodesUseCase
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.evnovel.model.app.UnAuthData
import app.component.AppComponentHolder
import app.information.InformationLink
import app.information.toInformationLink
import java.net.UnknownHostException
import javax.inject.Inject
import logging.Logger
import base.BasePresenter
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.auth.AuthValidationState
import ru.evnovel.guestapp.presentation.router.auth.AuthRouter
import ru.evnovel.guestapp.usecase.auth.AuthNavigationAction
import ru.evnovel.guestapp.usecase.auth.AuthValidationUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import app.rx.PhoneFormatter
import app.rx.ioToIoCompletable
import app.rx.ioToMainCompletable
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import view.AuthorizationView
import com.arellomobile.mvp.InjectViewState

@InjectViewState
class EnterPhonePresenter(
    private val unAuthData: UnAuthData?,
    val externalAction: ExternalAction?
) : BasePresenter<AuthorizationView>() {
    companion object {
        private const val TAG = "AuthorizationPresenter"
        private const val MIME_EXTENSION_PDF = "pdf"
    }

    @Inject
    lateinit var checkSmsUseCase: AuthInteractor

    @Inject
    lateinit var router: AuthRouter

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var resourceManager: ResourceManager

    @Inject
    lateinit var authValidationUseCase: AuthValidationUseCase

    @Inject
    internal lateinit var crashReporter: CrashReporter

    @Inject
    lateinit var eventDurationTracker: EventDurationTracker

    @Inject
    lateinit var countryCodesUseCase: CountryCodesUseCase

    /**
     * Injection has to run here, before onFirstViewAttach or any view callback reads a lateinit
     * field.
     */
    init {
        AppComponentHolder.instance.getAuth().inject(this)
    }

    /**
     * Drops both the interactor's auth state and the auth component held by AppComponentHolder.
     */
    private fun clearCheckSmsData() {
        checkSmsUseCase.clearAuthState()
        AppComponentHolder.instance.clearAuth()
    }

    private fun observeAuthValidationChanges() {
        // setup is called before subscribing to state and events.
        authValidationUseCase.setup()
        safeSubscribe {
            authValidationUseCase.state.ioToMainObservable().subscribe(
                { newAuthValidationState ->
                    viewState.applyAuthButtonState(newAuthValidationState.isValid)
                    val hasAdsAgreement =
                        checkSmsUseCase.hasAdsAgreement(newAuthValidationState.phone)
                    // The checkbox is offered only when no ads agreement is recorded for this
                    // phone and the phone, stripped of formatting and converted to server form, is
                    // at least 12 characters long.
                    val isPhoneLongEnough =
                        PhoneFormatter.toServerPhone(PhoneFormatter.stripFormatting(newAuthValidationState.phone))
                            .length >= 12
                    viewState.toggleEvnovelAdsAgreementCheckboxState(!hasAdsAgreement && isPhoneLongEnough)
                    // PHONE_ERROR maps to the warning text, and NONE maps to null, which is passed
                    // on to the view unchanged.
                    val warningState = when (newAuthValidationState.warningMessageType) {
                        AuthValidationState.WarningMessageType.PHONE_ERROR -> resourceManager.getString(
                            R.string.authorization_enter_number_warning
                        )
                        AuthValidationState.WarningMessageType.NONE -> null
                    }
                    viewState.applyAuthWarningState(warningState)
                },
                Logger.tag(TAG)::e
            )
        }
        // The ShowSmsValidation event is the only path in this presenter that calls
        // sendSmsToPhoneNumber.
        safeSubscribe {
            authValidationUseCase.events.ioToMainObservable().subscribe(
                { event ->
                    when (event) {
                        is AuthValidationUseCase.Event.ShowSmsValidation ->
                            sendSmsToPhoneNumber(event.phone)
                    }
                },
                Logger.tag(TAG)::e
            )
        }
    }

    private fun observeCountryCodesChanges() {
        // Loading the codes runs on io and its completion is only logged; the separate
        // countryCodes subscription below delivers one country to showCountryCode.
        safeSubscribe {
            countryCodesUseCase.loadCountryCodes().ioToIoCompletable().subscribe(
                {
                    Logger.tag(TAG).info("country codes initialized")
                },
                Logger.tag(TAG)::e
            )
        }
        safeSubscribe {
            countryCodesUseCase.countryCodes().ioToMainSingle().subscribe(
                viewState::showCountryCode,
                Logger.tag(TAG)::e
            )
        }
    }

    /**
     * Connection failures (unknown host) get the no-connection text, and every other error gets
     * the generic agreement-opening message.
     */
    private fun processAgreementErrors(e: Throwable) {
        when (e) {
            is UnknownHostException -> {
                viewState.showError(
                    App.context
                        .getString(R.string.error_server_no_connection_text)
                )
            }
            else -> {
                viewState.showError(
                    App.context
                        .getString(R.string.authorization_error_open_agreements)
                )
            }
        }
    }

    /**
     * Builds the message with getErrorMessage, falling back to the no-connection string, and
     * reports the error to the duration tracker that sendSmsToPhoneNumber started.
     */
    private fun processDefaultErrors(e: Throwable) {
        val errorMessage = e.getErrorMessage(
            resourceManager = resourceManager,
            crashReporter = crashReporter,
            tag = TAG,
            defaultStringRes = R.string.error_server_no_connection_text
        )
        viewState.showError(errorMessage)
        eventDurationTracker.trackError(e)
    }

    override fun onFirstViewAttach() {
        analytics.track(Events.PHONE_SCREEN)
        // Only when unAuthData is present: earlier auth state is cleared, and its optional message
        // is shown with a delay.
        unAuthData?.let { data ->
            clearCheckSmsData()
            data.message?.let { viewState.showErrorDelayed(it) }
        }
        observeCountryCodesChanges()
        observeAuthValidationChanges()
        showContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The validation use case is reset after the base presenter finishes its own teardown.
        authValidationUseCase.reset()
    }

    private fun showContent() {
        viewState.showContent()
    }

    fun onPhoneChanged(phone: String, hasFocus: Boolean) {
        authValidationUseCase.updateValidationByPhone(phone, hasFocus)
    }

    fun onSubmitClicked() {
        authValidationUseCase.submitValidation()
    }

    private fun sendSmsToPhoneNumber(phone: String) {
        // Analytics receives the phone in analytics form, and the auth duration event starts
        // before the request, so processDefaultErrors can report failures against it.
        analytics.track(Events.getPhoneScreenOk(PhoneFormatter.toAnalytics(phone)))
        eventDurationTracker.startEvent(DurationEvent.AuthEvent())
        safeSubscribe {
            // The server receives the phone in server form, with the loading view shown on
            // subscribe and the content view restored on completion before the check-SMS screen
            // opens.
            checkSmsUseCase.sendSms(PhoneFormatter.toServerPhone(phone))
                .ioToMainCompletable()
                .doOnSubscribe { viewState.showLoading() }
                .doOnComplete { showContent() }
                .subscribe(
                    viewState::showCheckSmsScreen,
                    ::processDefaultErrors
                )
        }
    }

    /**
     * Passes the constructor's externalAction along to the enter-code step.
     */
    fun navigateToEnterCode(phoneNumber: String, needAutoSendSms: Boolean?) {
        router.navigate(
            AuthNavigationAction.SwitchToEnterCodeAction(
                phoneNumber,
                externalAction,
                needAutoSendSms
            )
        )
    }

    fun onCheckSmsErrorReturned(errorText: String) {
        viewState.showErrorDelayed(errorText)
    }

    fun onCountryCodeClicked() {
        authValidationUseCase.hideValidationWarning()
        viewState.showSelectCountryCodeScreen()
    }

    fun onNewCountryCodeReturned(country: CountryCode) {
        viewState.showCountryCode(country)
    }

    fun onRuleClicked(urlType: InformationLink) {
        // The choice depends only on the URL's file extension, so a URL ending in rules.pdf gives
        // "pdf" and opens the PDF viewer, and any other URL opens the information screen for its
        // type.
        val extension = MimeTypeMap.getFileExtensionFromUrl(urlType.url)
        if (extension == MIME_EXTENSION_PDF) {
            val pdfUri = Uri.parse(urlType.url)
            viewState.openPdfUriViewActivity(
                fileUri = pdfUri,
                errorMessageId = R.string.information_error_cannot_open_pdf
            )
        } else {
            viewState.showRuleInformationScreen(urlType.type)
        }
    }

    fun onRulesAdditionalInfoClicked() {
        authValidationUseCase.hideValidationWarning()
        viewState.showLoading()
        safeSubscribe {
            // Converts each URL to an InformationLink, drops those that fail conversion or have no
            // title, and sorts the rest by order.
            authValidationUseCase.loadUrls()
                .map { privacyUrls ->
                    privacyUrls
                        .mapNotNull { url -> url.toInformationLink() }
                        .filter { it.hasTitle }
                        .sortedBy(InformationLink::order)
                }
                .ioToMainSingle()
                .doOnEvent { _, _ -> showContent() }
                .subscribe(
                    { infoUrlTypes ->
                        infoUrlTypes
                            .firstOrNull { it is InformationLink.UserAgreement }
                            ?.let { onRuleClicked(it) }
                    },
                    ::processAgreementErrors
                )
        }
    }
}
