/*
 * Presenter for the main tabbed screen. When the view first attaches it starts three independent
 * jobs: an active-visit check, a nearest-city check and a profile-state subscription. Active-visit
 * results arrive as an Either of ErrorKind or CommandResult and become either navigation or an
 * error message; a SwitchToPayment command first loads the order elements and then opens the check
 * screen. Tab clicks, intent data and city-dialog choices from the view are passed on to analytics
 * and the location use case.
 */
package ru.evnovel.guestapp.presentation.presenter.main

import analytics.Analytics
import app.checkout.OrderPaymentUseCase
import app.talvovio.InputTalvoVioUseCase
import app.component.AppComponentHolder
import logging.Logger
import app.payment.PaymentCodeInteractor
import permissions.PermissionsManager
import base.BasePresenter
import app.profile.interactor.ProfileInteractor
import app.profile.interactor.ProfileState
import resources.ResourceManager
import extensions.exhaustive
import app.rx.ioToMainObservable
import app.rx.ioToMainSingle
import app.rx.subscribeObservable
import app.rx.subscribeSingle
import app.validation.CheckParams
import app.visits.ActiveVisitsUseCase
import app.visits.CommandResult
import app.visits.ErrorKind
import app.visits.NoValidAuthError
import app.visits.NothingToDo
import app.visits.RetryableError
import app.visits.SwitchToCheckInScreen
import app.visits.SwitchToPayment
import app.visits.SwitchToSplitOrderScreen
import app.visits.ErrorWithMessage
import app.visits.UnknownError
import arrow.core.Either
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import com.redmadrobot.plazius.model.storage.PersistentStorage
import javax.inject.Inject
import com.arellomobile.mvp.InjectViewState
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.presentation.view.main.MainView
import ru.evnovel.guestapp.ui.model.MainTabIntentData
import ru.evnovel.guestapp.usecase.city_select.ChooseUserLocationUseCase
import ru.evnovel.guestapp.usecase.city_select.PredictedCityDetectAction
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError

@InjectViewState
class MainPresenter(): BasePresenter<MainView>() {
    /**
     * Runs at construction, so every lateinit field below is set before the view can trigger any
     * method; reading one before injection would throw UninitializedPropertyAccessException.
     */
    init{
        AppComponentHolder.instance.getOrder().inject(this)
    }

    @Inject
    internal lateinit var resourceManager: ResourceManager

    @Inject
    internal lateinit var crashReporter: CrashReporter

    @Inject
    internal lateinit var analytics: Analytics

    @Inject
    internal lateinit var persistentStorage: PersistentStorage

    @Inject
    internal lateinit var activeVisitsUseCase: ActiveVisitsUseCase

    @Inject
    internal lateinit var orderPaymentUseCase: OrderPaymentUseCase

    @Inject
    internal lateinit var generateRpkUseCase: PaymentCodeInteractor

    @Inject
    internal lateinit var chooseUserLocationUseCase: ChooseUserLocationUseCase

    @Inject
    internal lateinit var permissionsManager: PermissionsManager

    @Inject
    internal lateinit var inputTalvoVioUseCase: InputTalvoVioUseCase

    @Inject
    internal lateinit var profileInfoUseCase: ProfileInteractor

    companion object {
        /**
         * Log tag, also passed to getErrorMessage when building order error text.
         */
        private const val TAG = "MainPresenter"
    }

    /**
     * Called from onFirstViewAttach and again from onRetryClicked, so a retry repeats the whole
     * load; the result goes to handleCheckActiveVisitResult.
     */
    private fun checkActiveVisit() {
        safeSubscribe {
            activeVisitsUseCase
                .loadActiveVisits()
                .ioToMainSingle()
                .subscribeSingle(this@MainPresenter::handleCheckActiveVisitResult)
        }
    }

    /**
     * The handler is a parameter rather than fixed here; onFirstViewAttach supplies
     * handlePredictedCityDetect.
     */
    private fun checkNearestCity(actionHandler: (PredictedCityDetectAction) -> Unit) {
        safeSubscribe {
            chooseUserLocationUseCase
                .checkSelectedCityLocation()
                .ioToMainSingle()
                .subscribeSingle(actionHandler)
        }
    }

    /**
     * Passing null clears the stored predicted city id, unlike the dialog callbacks at the bottom,
     * which store one.
     */
    private fun cityWasChangedInSettings(){
        chooseUserLocationUseCase.savePredictedCityId(null)
    }

    /**
     * Maps each profile state to the avatar: LoadedState shows the image URL, EmptyState shows the
     * stub. The exhaustive call turns the when into an expression, so a new ProfileState subclass
     * fails to compile until it is handled here.
     */
    private fun fetchUserInfo() {
        safeSubscribe{
            profileInfoUseCase.observeUserState().ioToMainObservable().subscribeObservable(
                {  profile ->
                    when(profile){
                        is ProfileState.LoadedState -> viewState.showUserAvatar(profile.userInfo.imageUrl)
                        is ProfileState.EmptyState -> viewState.showUserAvatarStub()
                    }.exhaustive
                }
            )
        }
    // The refresh is requested after the subscription above is set up, so the state it produces is
    // delivered to that subscriber.
    profileInfoUseCase.refreshUserInfo()
    }


    /**
     * Left carries the error in a and Right carries the command in b.
     */
    private fun handleCheckActiveVisitResult(result: Either<ErrorKind, CommandResult>) {
        when (result) {
            is Either.Left -> handleErrorCheckActiveVisitResult(result.a)
            is Either.Right -> handleSuccessCheckActiveVisitResult(result.b)
        }
    }

    /**
     * UnknownError is dropped without any feedback, and an auth failure sends the user to login.
     * Only RetryableError shows the retry variant of the error.
     */
    private fun handleErrorCheckActiveVisitResult(error: ErrorKind) {
        when (error) {
            is UnknownError -> {}
            is NoValidAuthError -> viewState.switchToLoginScreen()
            is ErrorWithMessage -> viewState.showError(error.message)
            is RetryableError -> viewState.showErrorWithRetry(error.message)
        }
    }

    private fun handlePredictedCityDetect(action: PredictedCityDetectAction){
        // CityFound opens a dialog with both cities; CityNotFound does nothing.
        when (action) {
            is PredictedCityDetectAction.CityFound -> {
                viewState.showChangeCityDialog(action.currentCity, action.predictedCity)
            }
            is PredictedCityDetectAction.CityNotFound -> {}
        }
    }

    private fun handleSuccessCheckActiveVisitResult(result: CommandResult) {
        // NothingToDo leaves the screen unchanged, and SwitchToPayment starts the order load in
        // runPayment instead of navigating directly.
        when (result) {
            is SwitchToCheckInScreen -> {
                viewState.switchToCheckInScreen(
                    organizationInfo = result.organizationInfo,
                    tableNumber = result.tableNumber,
                    activeVisit = result.activeVisit
                )
            }
            is NothingToDo -> {}
            is SwitchToSplitOrderScreen -> {
                viewState.switchToSplitOrderScreen(result.params)
            }
            is SwitchToPayment -> runPayment(result.orderId)
        }
    }

    private fun processErrorOrderRetrieving(e: Throwable) {
        // processError takes four handlers. The first handles typed XException cases: a closed
        // order is shown to the user, an invalid order state is only logged and sent to the crash
        // reporter as an IllegalStateException, and other kinds are ignored. The second shows the
        // no-connection text with retry, the third does nothing and the fourth logs the throwable.
        e.processError(
            { err ->
                when (err) {
                    is XException.OrderException.OrderIsClosedException -> {
                        viewState.showError(err.getErrorMessage(resourceManager, crashReporter, TAG))
                    }
                    is XException.OrderException.InvalidOrderStateException -> {
                        err.getErrorMessage(resourceManager, crashReporter, TAG).let {
                            Logger.tag(TAG).warn(it)
                            crashReporter.recordException(IllegalStateException(it))
                        }
                    }
                    else -> {}
                }

            },
            {
                viewState.showErrorWithRetry(resourceManager.getString(R.string.error_server_no_connection_text))
            },
            {
            },
            {
                Logger.tag(TAG).error(it)
            }
        )
    }

    /**
     * On success it builds CheckParams with a fixed TABLE check-in, a REGULAR order and both
     * comment and plan requested. The table wraps the order id itself, and the organization id
     * comes from the loaded payment data. On failure the error is logged and then classified by
     * processErrorOrderRetrieving.
     */
    private fun runPayment(orderId: String) {
        safeSubscribe{
            orderPaymentUseCase.getOrderElements(Table(orderId))
                .subscribe(
                    { orderElems -> viewState.switchToCheckScreen(
                        CheckParams(
                            requestComment = true,
                            requestPlan = true,
                            checkInType = CheckInType.TABLE,
                            orderType = OrderType.REGULAR,
                            organizationId = orderElems.paymentData.organization.id,
                            table = Table(orderId),
                            orderElements = orderElems
                        )
                    )  },
                    { err ->
                        Logger.tag(TAG).error(err)
                        processErrorOrderRetrieving(err)
                    }
                )
        }
    }

    /**
     * Only the campaigns and search tabs are tracked; any other id does nothing. The search event
     * records whether location permission is granted at the moment of the tap.
     */
    fun logTabClick(tabId : Int) {
        when(tabId) {
            R.id.tab_campaigns -> analytics.track(Events.CAMPAIGN_TAB_TAPPED)
            R.id.tab_search -> analytics.track(Events.searchTabTap(permissionsManager.isLocationPermissionGranted()))
        }
    }

    fun handleIntentData(data : MainTabIntentData) {
        // Destructuring depends on the component order of MainTabIntentData: tab id, arguments,
        // error message, then the city-changed flag.
        val (currentTabId, tabArguments, errorMessage, cityWasChanged) = data
        // The tab is set before any error is shown, so the message appears over the chosen tab.
        viewState.setCurrentTab(currentTabId, tabArguments, cityWasChanged)
        if (errorMessage != null) { viewState.showError(errorMessage) }

        // A city change made in settings clears the predicted city id.
        if(cityWasChanged){
            cityWasChangedInSettings()
        }

    }

    fun onBackPressed() {
        viewState.performBackButton()
    }

    /**
     * The three jobs are started together and their results may arrive in any order.
     */
    override fun onFirstViewAttach() {
        checkActiveVisit()
        checkNearestCity(::handlePredictedCityDetect)
        fetchUserInfo()
    }

    fun onRetryClicked() {
        checkActiveVisit()
    }

    /**
     * Both dialog choices store the predicted id and differ only in which city becomes selected.
     * For example, with current A and predicted B, this saves A as selected and B's id as
     * predicted, while onUsePredictedCitySelected saves B for both.
     */
    fun onUseCurrentCitySelected(currentCity: City, predictedCity: City) {
        chooseUserLocationUseCase.savePredictedCityId(predictedCity.id)
        chooseUserLocationUseCase.saveSelectedCity(currentCity)
    }

    fun onUsePredictedCitySelected(currentCity: City, predictedCity: City) {
        chooseUserLocationUseCase.savePredictedCityId(predictedCity.id)
        chooseUserLocationUseCase.saveSelectedCity(predictedCity)
    }
}
