/*
 * Runs a phone-number sign-in screen: it feeds the view from a validation store, a country-code
 * source and a rules loader, and requests an SMS code once validation allows it. On first attach
 * it can clear earlier auth state and show a pending message, then starts observing country codes
 * and validation. A submit click goes to the store, which emits ProceedToSms; that sends the SMS
 * and opens the check screen. Each subscription is wrapped in safeSubscribe, and the store is
 * reset in onDestroy.
 */
package app.auth.presenter

import analytics.Analytics
import analytics.EventDurationTracker
import android.net.Uri
import android.webkit.MimeTypeMap
import app.component.AppComponentHolder
import app.information.InformationLink
import app.information.toInformationLink
import app.rx.ioToIoCompletable
import app.rx.ioToMainCompletable
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.maskForAnalytics
import app.rx.subscribeObservable
import app.rx.toRawPhone
import auth.AuthInteractor
import auth.AuthValidationStore
import auth.CountryCodesUseCase
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.CountryCode
import com.redmadrobot.evnovel.model.app.UnAuthData
import com.redmadrobot.plazius.model.app.auth.AuthValidationState
import config.AppConfigManager
import info.InfoUseCase
import io.reactivex.Single
import java.net.UnknownHostException
import javax.inject.Inject
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.utils.getErrorMessage
import timber.log.Timber
import view.AuthorizationView

@InjectViewState
class AuthorizationPresenter(private val unAuthData: UnAuthData?) : BasePresenter<AuthorizationView>() {
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var checkSmsUseCase: AuthInteractor

    @Inject
    lateinit var countryCodesUseCase: CountryCodesUseCase

    @Inject
    lateinit var infoUseCase: InfoUseCase

    @Inject
    lateinit var resourceManager: ResourceManager

    @Inject
    lateinit var authValidationUseCase: AuthValidationStore

    @Inject
    lateinit var eventDurationTracker: EventDurationTracker

    @Inject
    internal lateinit var crashReporter: CrashReporter

    @Inject
    internal lateinit var settingsStore: AppConfigManager

    init {
        // Injection runs in init, so every lateinit field is set before onFirstViewAttach or any
        // view callback uses it.
        AppComponentHolder.instance.getAuth().inject(this)
    }

    /**
     * Clears the interactor's auth state and then the auth component held by AppComponentHolder.
     */
    private fun clearCheckSmsData() {
        checkSmsUseCase.clearAuthState()
        AppComponentHolder.instance.clearAuth()
    }

    /**
     * Drops links that toInformationLink maps to null or that have no title, then sorts them by
     * ascending order. For example, titled links with orders 3 and 1 come out as 1, 3.
     */
    private fun loadActiveRules(): Single<List<InformationLink>> =
            infoUseCase.loadUrls()
                    .map { links -> links.mapNotNull { it.toInformationLink() } }
                    .map { links -> links.filter { it.hasTitle }.sortedBy { it.order } }

    private fun observeAuthValidationChanges() {
        authValidationUseCase.setup()
        // Each state sets whether the auth button is enabled and sets the warning text; NONE
        // passes null.
        safeSubscribe {
            authValidationUseCase.state.ioToMainObservable()
                    .subscribe({ state ->
                        viewState.applyAuthButtonState(state.isValid)
                        val warning = when (state.warningMessageType) {
                            AuthValidationState.WarningMessageType.NONE -> null
                            AuthValidationState.WarningMessageType.PHONE_ERROR -> resourceManager.getString(R.string.authorization_enter_number_warning)
                        }
                        viewState.applyAuthWarningState(warning)
                    }, Timber.tag("AuthorizationPresenter")::e)
        }
        // Only ProceedToSms leads to an action; any other event is ignored.
        safeSubscribe {
            authValidationUseCase.events.ioToMainObservable().subscribeObservable { event ->
                when (event) {
                    is AuthValidationStore.Event.ProceedToSms -> sendSmsToPhoneNumber(event.phone)
                    else -> {
                    }
                }
            }
        }
    }

    private fun observeCountryCodesChanges() {
        safeSubscribe {
            // Loads the country codes on the io scheduler and only logs the result; the view is
            // updated by the second subscription.
            countryCodesUseCase.loadCountryCodes().ioToIoCompletable()
                    .subscribe({
                        Timber.tag("AuthorizationPresenter").i("country codes initialized")
                    }, Timber.tag("AuthorizationPresenter")::e)
        }

        safeSubscribe {
            countryCodesUseCase.countryCodes().ioToMainSingle()
                    .subscribe(viewState::showCountryCode, Timber.tag("AuthorizationPresenter")::e)
        }
    }

    /**
     * UnknownHostException shows the no-connection text; any other error shows the generic text
     * for agreements that could not be opened.
     */
    private fun processAgreementErrors(error: Throwable) {
        when (error) {
            is UnknownHostException -> viewState.showError(App.context.getString(R.string.error_server_no_connection_text))
            else -> viewState.showError(App.context.getString(R.string.authorization_error_open_agreements))
        }
    }

    private fun processDefaultErrors(e: Throwable) {
        // If no specific message can be derived, the no-connection string is used.
        val error = e.getErrorMessage(resourceManager, crashReporter,
                "AuthorizationPresenter", defaultStringRes = R.string.error_server_no_connection_text)
        viewState.showError(error)
        // Passes the error to the duration tracker, whose auth event sendSmsToPhoneNumber starts.
        eventDurationTracker.trackError(e)
    }

    private fun sendSmsToPhoneNumber(rawPhone: String) {
        // Analytics gets the masked phone, while the request gets the toRawPhone form.
        analytics.track(Events.getPhoneScreenOk(rawPhone.maskForAnalytics()))
        eventDurationTracker.startEvent(DurationEvent.AuthEvent())

        safeSubscribe {
            // Loading shows on subscribe, and doFinally restores content after success, error or
            // disposal. Only success opens the check screen.
            checkSmsUseCase.sendSms(rawPhone.toRawPhone())
                    .ioToMainCompletable()
                    .doOnSubscribe { viewState.showLoading() }
                    .doFinally { viewState.showContent() }
                    .subscribe({ viewState.showCheckSmsScreen() }, ::processDefaultErrors)
        }
    }

    fun onCheckSmsErrorReturned(errorText: String) {
        viewState.showErrorDelayed(errorText)
    }

    fun onCountryCodeClicked() {
        authValidationUseCase.hideValidationWarning()
        viewState.showSelectCountryCodeScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The store was set up in observeAuthValidationChanges, so it is reset after the base
        // cleanup.
        authValidationUseCase.reset()
    }

    override fun onFirstViewAttach() {
        analytics.track(Events.PHONE_SCREEN)
        if (unAuthData != null) {
            // Auth state is cleared before the observers start, so they begin from that cleared
            // state.
            clearCheckSmsData()
            unAuthData.message?.let { viewState.showErrorDelayed(it) }
        }
        observeCountryCodesChanges()
        observeAuthValidationChanges()
    }

    fun onNewCountryCodeReturned(country: CountryCode) {
        viewState.showCountryCode(country)
    }

    fun onPhoneChanged(phone: String, notifyValidationState: Boolean) {
        authValidationUseCase.updateValidationByPhone(phone, notifyValidationState)
    }

    fun onRuleClicked(urlType: InformationLink) {
        // Routes by URL extension. For example, ".../terms.pdf" gives "pdf" and opens the viewer
        // with a fallback error string; any other extension, or none, opens the info screen by
        // type.
        when (MimeTypeMap.getFileExtensionFromUrl(urlType.url)) {
            "pdf" -> viewState.openPdfUriViewActivity(Uri.parse(urlType.url), R.string.information_error_cannot_open_pdf)
            else -> viewState.showRuleInformationScreen(urlType.type)
        }
    }

    fun onRulesAdditionalInfoClicked() {
        authValidationUseCase.hideValidationWarning()
        with(viewState) { // as shortcut
            showLoading()
            safeSubscribe {
                loadActiveRules().ioToMainSingle()
                        .doOnEvent { _, _ -> viewState.showContent() }
                        .subscribe({ links ->
                            if (links.isNotEmpty()) {
                                // An empty list shows no picker and no message.
                                showRulesPicker(links)
                            }
                        }, {
                            processAgreementErrors(it)
                        })
            }
        }
    }

    fun onSubmitClicked() {
        // Submitting sends nothing directly; the SMS goes out only if the store emits
        // ProceedToSms.
        authValidationUseCase.submitValidation()
    }

    companion object
}
