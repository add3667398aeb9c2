/*
 * Runs the web ordering screen: on first attach it asks WebOrderUseCase to initialise the order
 * and shows the result, then reacts to JSON messages posted by the web page. A success message
 * carries an orderId that is exchanged for payment data; an error message closes the screen with a
 * final error. Action messages drive payment and menu trackers, and analytic messages are
 * forwarded as events. The two overloads of processFinishWebOrderAction turn the use-case states
 * into view commands, picked by argument type, and every Gson parse failure goes through
 * logMessageError.
 */
package ru.evnovel.guestapp.presentation.presenter.weborder

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import app.component.AppComponentHolder
import app.rx.CurrentCurrencyProvider
import app.rx.ioToIoSingle
import app.rx.ioToMainSingle
import extensions.subscribeReport
import io.reactivex.Single
import javax.inject.Inject
import ordererror.OrderRetrievingErrorAction
import app.talvovio.OrderRetrievingErrorMapper
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.common.WebOrderType
import ru.evnovel.guestapp.presentation.view.weborder.WebOrderView
import ru.evnovel.guestapp.usecase.user.web_order.FinishWebOrderState
import ru.evnovel.guestapp.usecase.user.web_order.InitWebOrderState
import ru.evnovel.guestapp.usecase.user.web_order.WebOrderUseCase
import ru.evnovel.guestapp.utils.getErrorMessage
import timber.log.Timber

@InjectViewState
class WebOrderPresenter(
    private val organizationId: String,
    private val webOrderType: WebOrderType
) : BasePresenter<WebOrderView>() {

    companion object {
        /**
         * Tag for Timber logs and for getErrorMessage reports.
         */
        private const val TAG = "WebOrderPresenter"
    }

    @Inject
    internal lateinit var webOrderUseCase: WebOrderUseCase
    @Inject
    internal lateinit var crashReporter: CrashReporter
    @Inject
    internal lateinit var resourceManager: ResourceManager

    internal val gson = Gson()

    /**
     * The component is chosen by webOrderType, and it must fill the lateinit fields here, before
     * any of the load or handler methods reads them.
     */
    init {
        AppComponentHolder
            .instance
            .getWebOrder(webOrderType)
            .inject(this)
    }

    /**
     * Turns an action already chosen by OrderRetrievingErrorMapper into one of the three view
     * error modes.
     */
    private fun handleErrorOrderRetrievingAction(action: OrderRetrievingErrorAction) {
        when (action) {
            is OrderRetrievingErrorAction.ShowErrorAndClose -> {
                viewState.showErrorAndClose(action.message)
            }
            is OrderRetrievingErrorAction.ShowError -> {
                viewState.showError(action.message)
            }
            is OrderRetrievingErrorAction.ShowErrorWithRetry -> {
                viewState.showErrorWithRetry(action.message)
            }
        }
    }

    /**
     * A user blocked by the antifraud check gets an error that also closes the screen; any other
     * init failure only shows the message, so the user stays on the page.
     */
    private fun handleInitWebOrderError(throwable: Throwable) {
        if (throwable is XException.OrderException.UserBannedByAntifrodException) {
            viewState.showErrorAndClose(throwable.getErrorMessage(resourceManager, crashReporter, TAG))
        } else {
            viewState.showError(throwable.getErrorMessage(resourceManager, crashReporter, TAG))
        }
    }

    /**
     * Loading is shown on subscribe and hidden in doFinally, so the spinner goes away on success,
     * on error and on disposal alike.
     */
    private fun loadPaymentOrError(orderId: String) {
        safeSubscribe {
            webOrderUseCase
                .loadPaymentData(orderId, organizationId, CurrentCurrencyProvider.currentCurrency())
                .ioToMainSingle()
                .doOnSubscribe {
                    viewState.showLoading()
                }
                .doFinally {
                    viewState.hideLoading()
                }
                .subscribeReport(this::processFinishWebOrderAction)
        }
    }

    /**
     * The result is an InitWebOrderState, so the method reference picks the overload that handles
     * init states.
     */
    private fun loadWebOrder() {
        safeSubscribe {
            webOrderUseCase
                .initWebOrder(organizationId)
                .ioToMainSingle()
                .subscribeReport(this::processFinishWebOrderAction)
        }
    }

    internal fun logMessageError(e: Throwable, logMessage: String?) {
        Timber.tag(TAG).e(e, "Error parsing message from Web: $logMessage")
        crashReporter.recordException(e)
    }

    /**
     * A message that parses but names no supported action/object pair is logged as a warning and
     * also reported as an UnsupportedOperationException.
     */
    private fun logUnsupportedAction(action: PreorderAction) {
        val errorMessage =
            "Error processing show ${action.action} with ${action.actionObject} from Web with section $webOrderType"
        Timber
            .tag(TAG)
            .w(errorMessage)
        crashReporter.recordException(UnsupportedOperationException(errorMessage))
    }

    /**
     * Overload for the initial load: success puts the init result on screen, and a URL error ends
     * the screen via showFinalError.
     */
    private fun processFinishWebOrderAction(initWebOrderAction: InitWebOrderState) {
        when (initWebOrderAction) {
            is InitWebOrderState.InitWebOrderSuccess -> {
                viewState.showContent(initWebOrderAction.webOrderInitResult)
            }
            is InitWebOrderState.InitWebOrderError -> {
                handleInitWebOrderError(initWebOrderAction.error)
            }
            is InitWebOrderState.InitWebOrderUrlError -> {
                showFinalError(initWebOrderAction.message)
            }
        }
    }

    /**
     * Overload for the payment step: a created order opens the payment screen, a submitted order
     * closes this one, and errors are mapped through OrderRetrievingErrorMapper.
     */
    private fun processFinishWebOrderAction(finishWebOrderAction: FinishWebOrderState) {
        when (finishWebOrderAction) {
            is FinishWebOrderState.OrderCreated -> {
                viewState.switchToPaymentScreen(finishWebOrderAction.checkParams)
            }
            is FinishWebOrderState.OrderError -> {
                Timber
                    .tag(TAG)
                    .d(finishWebOrderAction.error)
                handleErrorOrderRetrievingAction(
                    OrderRetrievingErrorMapper.mapOrderRetrievingError(
                        finishWebOrderAction.error,
                        resourceManager,
                        crashReporter
                    )
                )
            }
            is FinishWebOrderState.OrderSubmitted -> {
                viewState.close()
            }
        }
    }

    /**
     * Returns null for a null message or for JSON Gson cannot parse. Gson turns an unknown enum
     * string into null, so an action other than didShow or didTap still parses with a null action.
     */
    private fun retrieveMetricActionFromMessage(message: String?): PreorderAction? {
        return message?.let {
            try {
                gson.fromJson(message, PreorderAction::class.java)
            } catch (e: Throwable) {
                logMessageError(e, message)
                null
            }
        }
    }

    /**
     * Null when the message is null, fails to parse, or has no "orderId" key.
     */
    private fun retrieveOrderIdFromMessage(message: String?): String? {
        return message?.let {
            try {
                gson.fromJson(message, PreorderSuccessMessage::class.java).orderId
            } catch (e: Throwable) {
                logMessageError(e, message)
                null
            }
        }
    }

    /**
     * Reads the "message" key. A null result makes showFinalError fall back to the default
     * resource text.
     */
    private fun retrieveWebOrderErrorFromMessage(message: String?): String? {
        return message?.let {
            try {
                gson.fromJson(message, PreorderErrorMessage::class.java).errorMessage
            } catch (e: Throwable) {
                logMessageError(e, message)
                null
            }
        }
    }

    /**
     * Parsing runs inside the Single, so a null message (the thrown NullPointerException) and bad
     * JSON both go to the error callback instead of crashing.
     */
    private fun sendAnalytic(analyticEvent: String?) {
        safeSubscribe {
            Single
                .just(analyticEvent)
                .map {
                    analyticEvent?.let {
                        val eventModel = gson.fromJson(analyticEvent, WebAnalyticEvent::class.java)

                        Events
                            .webAnalyticEvent(eventModel.name, eventModel.params)
                    } ?: throw NullPointerException("Web message is empty")
                }
                .ioToIoSingle()
                .subscribe(
                    {
                        // The use-case call runs in the success callback on the io scheduler set
                        // by ioToIoSingle.
                        webOrderUseCase.sendWebAnalyticsEvent(it)
                    },
                    {
                        logMessageError(it, analyticEvent)
                    }
                )
        }
    }

    /**
     * A null message means the default preorder_final_error string. The text is wrapped in a
     * Throwable only so the use case can log it with organizationId before the screen closes.
     */
    private fun showFinalError(message: String? = null) {
        val errorMessage = message
            ?: resourceManager.getString(R.string.preorder_final_error)
        val throwable = Throwable(errorMessage)

        webOrderUseCase.logFinalError(throwable, organizationId)
        viewState.showErrorAndClose(errorMessage)
    }

    fun onExitClicked() {
        viewState.showExitDialog()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadWebOrder()
    }

    fun onHideLoading() {
        //TODO реализовать при необходимости
    }

    fun onLogoutClicked() {
        webOrderUseCase.logExitWebOrderScreen(organizationId)
    }

    fun onPaymentCompleted() {
        viewState.clearDataAndSwitchToMainScreen()
    }

    fun onShowLoading() {
        //TODO реализовать при необходимости
    }

    /**
     * Example: {"action":"didTap","object":"buttonGoToPay"} starts the payment tracker, and
     * {"action":"didShow","object":"menu","error":{"code":5}} stops the open-menu tracker with
     * CustomBusinessException(5, fallback text). A message that does not parse does nothing here,
     * because the null result skips the let.
     */
    fun onWebAction(message: String?) {
        retrieveMetricActionFromMessage(message)?.let { action ->
            when (action.action) {
                ActionType.CLICK -> {
                    if (action.actionObject == ActionObject.PAYMENT_BUTTON) {
                        if (action.error != null) {
                            webOrderUseCase.stopWithErrorPaymentTracker(organizationId, getWebOrderException(action.error))
                        } else {
                            webOrderUseCase.startPaymentTracker(organizationId)
                        }
                    } else {
                        logUnsupportedAction(action)
                    }
                }
                ActionType.SHOW -> {
                    if (action.actionObject == ActionObject.MENU) {
                        if (action.error != null) {
                            webOrderUseCase.stopWithErrorOpenMenuTracker(organizationId, getWebOrderException(action.error))
                        } else {
                            webOrderUseCase.finishOpenMenuTracker(organizationId)
                        }
                    } else {
                        logUnsupportedAction(action)
                    }
                }
                // Reached when the action key is missing or holds a value the enum does not know.
                null -> {
                    logUnsupportedAction(action)
                }
            }
        }
    }

    fun onWebAnalyticEvent(message: String?) {
        sendAnalytic(message)
    }

    fun onWebOrderErrorMessage(message: String?) {
        showFinalError(retrieveWebOrderErrorFromMessage(message))
    }

    /**
     * loadPaymentOrError returns Unit, never null, so the elvis branch runs only when no orderId
     * could be read.
     */
    fun onWebOrderSuccessMessage(message: String?) {
        retrieveOrderIdFromMessage(message)?.let {
            loadPaymentOrError(it)
        } ?: showFinalError()
    }

    /**
     * dispose() runs before loadWebOrder(), so whatever it disposes can't include the new load.
     */
    fun reload() {
        viewState.showLoading()
        dispose()
        loadWebOrder()
    }

    /**
     * code may be null when the web error omits it, and a missing message is replaced by a fixed
     * fallback text.
     */
    private fun getWebOrderException(error: ActionError) = XException
        .CustomException
        .CustomBusinessException(error.code, error.message ?: "Неизвестная ошибка")

    private data class PreorderSuccessMessage(@SerializedName("orderId") val orderId: String? = null)

    private data class PreorderErrorMessage(@SerializedName("message") val errorMessage: String? = null)

    /**
     * Internal, unlike the other message classes. "parameters" is read into params and passed on
     * to Events.webAnalyticEvent as is.
     */
    internal data class WebAnalyticEvent(
        @SerializedName("name") val name: String,
        @SerializedName("parameters") val params: Map<String, String>? = null
    )

    private data class PreorderAction(
        @SerializedName("action") val action: ActionType?,
        @SerializedName("object") val actionObject: ActionObject? = null,
        @SerializedName("error") val error: ActionError? = null
    )

    private data class ActionError(
        @SerializedName("message") val message: String? = null,
        @SerializedName("code") val code: Int? = null,
    )

    /**
     * The SerializedName values are the strings the page sends, for example "didTap" for CLICK.
     */
    private enum class ActionType {
        @SerializedName("didShow") SHOW,
        @SerializedName("didTap") CLICK
    }

    private enum class ActionObject {
        @SerializedName("menu") MENU,
        @SerializedName("buttonGoToPay") PAYMENT_BUTTON
    }
}
