/*
 * Turns a cheque-code check-in request into one ActivateTalvoVioAction for the UI.
 * activateTalvoVio records analytics, starts a duration event and runs the load step. On success,
 * getSuccessActivateTalvoVioAction picks a split or a regular check-in action. On failure,
 * getErrorActivateTalvoVioAction logs the error and picks an error action, passing most XException
 * cases on to getExceptionActivateAction. The analytics, duration tracker and crash reporter are
 * shared by all these paths.
 */
package app.talvovio

import app.repository2.OrderPaymentRepository
import rx.inIoMain
import rx.mapResult
import app.validation.CheckParams
import ru.evnovel.client.R.string as AppStrings
import analytics.Analytics
import analytics.EventDurationTracker
import com.redmadrobot.plazius.model.analytics.TalvoVioDurationEvent
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import com.redmadrobot.plazius.model.app_logic.order.ChequeCode
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import retry.RetryParams
import checkin.CheckInParams
import splitorder.SplitOrderParams
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.isNetworkException
import resources.ResourceManager
import logging.Logger

class InputTalvoVioUseCase(
    private val orderRepository: OrderPaymentRepository,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics,
    private val eventDurationTracker: EventDurationTracker,
    private val crashReporter: CrashReporter
) {

    /**
     * Each stage can be swapped through a parameter; by default the load step is
     * orderRepository.checkIn and the two mappers are this class's own. The code is passed
     * straight to loadPaymentData, so ChequeCode must be a CheckInData. The source value reaches
     * only the error path.
     */
    fun activateTalvoVio(
        talvoVio: ChequeCode,
        source: String? = null,
        loadPaymentData: (CheckInData) -> Single<OrderElements> = orderRepository::checkIn,
        getErrorActivateTalvoVioAction: (Throwable, ChequeCode, String?) -> ActivateTalvoVioAction = ::getErrorActivateTalvoVioAction,
        getSuccessActivateTalvoVioAction: (OrderElements, ChequeCode) -> ActivateTalvoVioAction = ::getSuccessActivateTalvoVioAction
    ): Single<ActivateTalvoVioAction> {
        // This runs when the method is called, not when the Single is subscribed. The duration
        // event therefore starts and the activation event is tracked even if nobody subscribes.
        logCheckInEvent(talvoVio)

        return loadPaymentData(talvoVio)
            .inIoMain()
            .mapResult(
                {
                    // The first lambda receives the loaded OrderElements and turns it into the
                    // success action for the same code.
                    getSuccessActivateTalvoVioAction.invoke(it, talvoVio)
                },
                {
                    // A failure is reported to analytics first. The error mapper called next also
                    // records a duration error and writes a log, so each failure is reported in
                    // three places.
                    sendErrorEvent(it, talvoVio.screen)
                    getErrorActivateTalvoVioAction.invoke(it, talvoVio, source)
                }
            )
    }

    /**
     * The crash report carries an IllegalStateException whose cause holds the localized message.
     * The user sees only the fixed invalid-order-state text, never that message.
     */
    private fun invalidOrderStateAction(exception: XException.OrderException.InvalidOrderStateException): ActivateTalvoVioAction {
        crashReporter.recordException(
            IllegalStateException(
                IllegalStateException(
                    exception.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        TAG
                    )
                )
            )
        )
        return ShowErrorAction(resourceManager.getString(AppStrings.err_invalid_order_state))
    }

    /**
     * Marks the start of the check-in duration measurement. The activation event is tracked with
     * isCheckInValue always true and the screen that the code came from.
     */
    private fun logCheckInEvent(talvoVio: ChequeCode) {
        eventDurationTracker.startEvent(TalvoVioDurationEvent.TalvoVioCheckInEvent())
        analytics.track(
            Events.talvoVioActivateEvent(
                talvoVioValue = talvoVio.talvoVio,
                isCheckInValue = true,
                screenType = talvoVio.screen
            )
        )
    }

    /**
     * The event carries both the raw toString of the error and its user-facing message, along with
     * the screen type.
     */
    private fun sendErrorEvent(
        error: Throwable,
        screenType: Events.TalvoVioScreenType
    ) {
        analytics.track(
            Events.talvoVioActivateErrorEvent(
                error.toString(),
                error.getErrorMessage(resourceManager, crashReporter, TAG),
                screenType
            )
        )
    }

    private fun logError(
        error: Throwable,
        source: String?
    ) {
        eventDurationTracker.trackError(error, source)
        Logger.tag(TAG).logError(error)
    }

    /**
     * Internal so it can serve as the default mapper in activateTalvoVio. It always logs first,
     * then chooses an action.
     */
    internal fun getErrorActivateTalvoVioAction(
        error: Throwable,
        talvoVio: ChequeCode,
        source: String?
    ): ActivateTalvoVioAction {
        logError(error, source)
        // A when expression tests its branches from top to bottom. The two specific exception
        // types are checked before the broader XException branch, so they get their own handling
        // instead of getExceptionActivateAction.
        return when (error) {
            is XException.CustomException.NoOrderException -> ShowErrorAction(
                resourceManager.getString(
                    AppStrings.order_not_found_by_cheque_code
                )
            )

            is XException.OrderException.InvalidOrderStateException -> {
                invalidOrderStateAction(error)
            }

            is XException -> getExceptionActivateAction(error, talvoVio)
            else -> {
                // The error is not an XException. A network failure offers a retry with the same
                // code; any other error shows its own message.
                if (error.isNetworkException()) {
                    ShowTimeoutError(
                        resourceManager.getString(AppStrings.network_error),
                        RetryParams(talvoVio)
                    )
                } else {
                    ShowErrorAction(
                        error.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            TAG
                        )
                    )
                }
            }
        }
    }

    /**
     * Example: if paymentData.isSplit is true, the result is a SplitCheckInAction with TABLE
     * check-in; if it is false, the result is a CheckInAction with CHEQUE_CODE check-in, where the
     * scanned code becomes the table.
     */
    internal fun getSuccessActivateTalvoVioAction(
        orderElements: OrderElements,
        checkInData: ChequeCode
    ): ActivateTalvoVioAction {
        // The organization id and name are read once and used by the analytics event; the id also
        // goes into the regular CheckParams.
        val organizationId = orderElements.paymentData.organization.id
        val organizationName = orderElements.paymentData.organization.name

        analytics.track(
            Events.TalvoVioScreenSuccessEvent(
                orderElements.paymentData.orderId,
                organizationId,
                organizationName,
                orderElements.paymentData.orderStatus
            )
        )

        return with(orderElements) {
            if (orderElements.paymentData.isSplit) {
                val checkInType = CheckInType.TABLE
                // Inside with(orderElements), this is the same OrderElements that was passed in.
                val checkInParams = CheckInParams(
                    isOpenFirstPaymentScreen = true,
                    isSuccessCheckIn = true,
                    orderType = OrderType.REGULAR,
                    checkInType = checkInType,
                    orderElements = this
                )
                // The order id here comes from paymentData.order, while the analytics event above
                // uses paymentData.orderId. isNeedCheckIn is false while checkInParams marks
                // isSuccessCheckIn true.
                SplitCheckInAction(
                    SplitOrderParams(
                        orderId = orderElements.paymentData.order.orderId,
                        null,
                        checkInType = checkInType,
                        isNeedCheckIn = false,
                        checkInParams = checkInParams,
                        checkInPlaceInfo = orderElements.paymentData.organization.toCheckInPlaceInfo()
                    )
                )
            } else {
                CheckInAction(
                    CheckParams(
                        requestComment = false,
                        requestPlan = false,
                        orderType = OrderType.REGULAR,
                        checkInType = CheckInType.CHEQUE_CODE,
                        organizationId = organizationId,
                        table = checkInData,
                        orderElements = orderElements
                    )
                )
            }
        }

    }

    /**
     * Maps the XException cases that the caller did not handle itself. A timeout offers a retry.
     * The listed user and binding problems, and a closed order, become ShowErrorMessageAction.
     * Everything else becomes ShowErrorAction.
     */
    fun getExceptionActivateAction(exception: XException, talvoVio: ChequeCode): ActivateTalvoVioAction =
        when (exception) {
            is XException.TimeOutException -> {
                ShowTimeoutError(
                    exception.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        TAG
                    ), RetryParams(talvoVio)
                )
            }

            is XException.OrderException.OrderBindToAnotherUserException,
            is XException.OrderException.UserNotBindException,
            is XException.OrderException.UserUnBindException,
            is XException.OrderException.UserDeactivatedInBizException,
            is XException.OrderException.UserBannedByAntifrodException -> {
                // These five exception types share one branch and show the exception's own
                // localized message.
                ShowErrorMessageAction(
                    exception.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        TAG
                    )
                )
            }

            is XException.OrderException.OrderIsClosedException -> {
                ShowErrorMessageAction(resourceManager.getString(AppStrings.order_is_closed))
            }

            else -> ShowErrorAction(
                exception.getErrorMessage(
                    resourceManager,
                    crashReporter,
                    TAG
                )
            )
        }


    /**
     * TAG names the log entries and is passed as context to every getErrorMessage call.
     */
    companion object {
        private const val TAG = "InputTalvoVioUseCase"
    }

}
