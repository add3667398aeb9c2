/*
 * Drives a Google Pay checkout as a step machine, turning each step into a Single of a
 * GooglePayPaymentAction for the screen to carry out. initGooglePayPayment must run first, because
 * it stores the GooglePayData and CheckContext that every other method reads through lateinit
 * properties. processGooglePayment picks the next step from which sums are set and which tokens
 * are stored: order payment first, then tips confirmation, then the stored order result. Wallet
 * responses come back through processGooglePayResponse, onErrorResponse, onInvalidResponse and
 * onPaymentCancel, which store tokens, call the payment use case and loop back into
 * processGooglePayment. Failures that reach getErrorAction become ShowPaymentErrorAndClose after
 * monitoring, logging and crash reporting.
 */
package ru.evnovel.guestapp.usecase.user.payment.google_pay

import analytics.Analytics
import app.visits.DisposableScope
import app.checkout.CheckContext
import com.google.android.gms.common.api.Status
import com.google.android.gms.wallet.PaymentData
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.GooglePayData
import extensions.createError
import utils.formatPrice
import app.rx.toSingle
import extensions.wrapError
import io.reactivex.Single
import logging.Logger
import resources.ResourceManager
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.isNetworkException
import ru.evnovel.client.R.string as AppStrings

class GooglePayPaymentUseCase(
    private val gPayUseCase: GooglePayUseCase,
    private val gPayOrderPaymentUseCase: GooglePayOrderPaymentUseCase,
    private val gPayMonitoringUseCase: GooglePayMonitoringUseCase,
    private val resourceManager: ResourceManager,
    private val analytics: Analytics,
    private val crashReporter: CrashReporter,
) : DisposableScope() {

    /**
     * The payment tokens are written into this object by processGooglePayResponse, and
     * isOrderTokenReceived reads them to choose the next step.
     */
    private lateinit var googlePayData: GooglePayData

    /**
     * Replaced by a copy holding paymentResult and loyaltyResult once the order payment succeeds,
     * so later steps can return that result.
     */
    private lateinit var checkContext: CheckContext

    /**
     * Получить сообщение об ошибке и вернуть экшн для кидания ошибки и закрытия экрана с ошибкой
     */
    private fun getErrorAction(throwable: Throwable): GooglePayPaymentAction {
        // Network failures are wrapped with the network error text so the user sees that text,
        // while any other throwable is used as it is.
        val error = if (throwable.isNetworkException()) {
            wrapError(resourceManager.getString(AppStrings.networkError), throwable)
        } else {
            throwable
        }
        val messageError = error.getErrorMessage(resourceManager, crashReporter, TAG)
        // Each caller of this method ends tracking here with the shown message and the
        // organization id, then logs it, reports it and closes the screen.
        gPayMonitoringUseCase.stopPaymentTrackingWithError(messageError, checkContext.paymentData.organization.id)
        Logger.tag(TAG).log(messageError)
        crashReporter.recordException(error)
        return GooglePayPaymentAction.ShowPaymentErrorAndClose(messageError)
    }

    /**
     * Once the order token is stored, a tips failure only ends tracking and goes on with
     * isTipsPaymentFinished = true, which skips the tips branch and returns the order result.
     * Without an order token, the same failure closes the screen with an error.
     */
    private fun onTipsError(e: Throwable) = if (googlePayData.isOrderTokenReceived()) {
        gPayMonitoringUseCase.stopPaymentTrackingWithError(
            e.getErrorMessage(resourceManager, crashReporter, TAG),
            checkContext.paymentData.organization.id
        )
        processGooglePayment(isTipsPaymentFinished = true)
    } else {
        getErrorAction(e).toSingle()
    }

    /**
     * Обработать состояние оплаты и вернуть экшн для следующего шага
     * @param isTipsPaymentFinished Признак того, что этап оплаты чаевых нужно пропустить
     */
    private fun processGooglePayment(isTipsPaymentFinished: Boolean = false): Single<GooglePayPaymentAction> = when {
        // Нужно провести оплату заказа
        googlePayData.orderSumToPay != null && !googlePayData.isOrderTokenReceived() -> {
            // The order metric is started before the wallet task is built, so the time inside the
            // wallet flow is measured.
            gPayMonitoringUseCase.startOrderPaymentMetric(checkContext.paymentData.orderType)
            val sumToPay = googlePayData.orderSumToPay!!.asGPayMoney(googlePayData.currencyInfo)
            gPayUseCase.getOrderPaymentTask(sumToPay, googlePayData.currencyInfo.currencyName)
                .let { GooglePayPaymentAction.StartOrderPayment(it).toSingle() }
        }
        // Нужно провести оплату чаевых
        !isTipsPaymentFinished && googlePayData.tipsSumToPay != null && !googlePayData.isTipsTokenReceived() -> {
            // This branch is reached only when the order step is done or has no sum, so the order
            // metric is completed here.
            gPayMonitoringUseCase.completeOrderPaymentMetric(checkContext.paymentData.organization.id)
            googlePayData.tipsSumToPay!!.let {
                formatPrice(it, googlePayData.currencyInfo, resourceManager)
            }
                .let { GooglePayPaymentAction.ShowTipsPaymentConfirmationDialog(it).toSingle() }
        }
        // Есть результат оплаты заказа, можно возвращать результат
        checkContext.paymentResult != null -> GooglePayPaymentAction.ReturnPaymentResult(
            checkContext.paymentData,
            checkContext.paymentResult!!,
            checkContext.loyaltyResult
        ).toSingle()
        // Результат оплаты отсутствует, ошибка
        else -> getErrorAction(
            createError(
                resourceManager.getString(AppStrings.googlepay_orderResultMissing)
            )
        ).toSingle()
    }

    /**
     * Провести платеж заказа и перейти к следующему шагу оплаты.
     * @return Экшн следующего шага оплаты
     */
    private fun processOrderPayment(): Single<GooglePayPaymentAction> =
        gPayOrderPaymentUseCase.processOrderPayment(checkContext, googlePayData).flatMap { result ->
            checkContext = checkContext.copy(
                loyaltyResult = result.loyaltyResult,
                paymentResult = result.paymentResult
            )
            // The order token was stored before this call, so the order branch is now false. For
            // example, with orderSumToPay 500 and tipsSumToPay 50 the next action is the tips
            // dialog. With no tips sum, the stored paymentResult is returned.
            processGooglePayment()
        }

    /**
     * Провести платеж чаевых и сформировать экшн с результатом оплаты.
     *
     * @return Экшн с результатом оплаты или экшн обработки ошибки.
     */
    private fun processTipsPayment(): Single<GooglePayPaymentAction> =
        gPayOrderPaymentUseCase.processTipsPayment(checkContext, googlePayData)
            .map<GooglePayPaymentAction> { result ->
                GooglePayPaymentAction.ReturnPaymentResult(
                    checkContext.paymentData,
                    result.paymentResult,
                    result.loyaltyResult
                )
            }
            .onErrorResumeNext { onTipsError(it) }

    /**
     * Инициализировать использвоание GooglePay и запустить процедуру оплаты
     */
    fun initGooglePayPayment(googlePayData: GooglePayData, checkContext: CheckContext): Single<GooglePayPaymentAction> {
        // Both values are stored before any async work, because the later callbacks read only
        // these properties.
        this.googlePayData = googlePayData
        this.checkContext = checkContext
        return gPayUseCase.getGooglePayState()
            .flatMap {
                // The throw inside flatMap becomes an error of the Single. onErrorReturn then
                // wraps it, like any error from processGooglePayment, with the start-pay message.
                if (!it) {
                    throw createError(resourceManager.getString(AppStrings.googlepay_notSupportedOnDevice))
                } else {
                    processGooglePayment()
                }
            }
            .onErrorReturn {
                getErrorAction(
                    wrapError(resourceManager.getString(AppStrings.googlepay_unknownErrorStartPay), it)
                )
            }
    }

    /**
     * Обработать ответ с ошибкой
     */
    fun onErrorResponse(isOrderPayment: Boolean, status: Status?): Single<GooglePayPaymentAction> {
        // Status.Z0() in the first commit, read as getStatusCode(): the value is named statusCode.
        val statusCode = status?.statusCode?.let {
            // The numeric status code is put into the pattern text. A null status or a null code
            // falls back to the unknown error text.
            resourceManager.getString(
                AppStrings.googlepay_errorStatusPattern,
                it
            ) ?: resourceManager.getString(AppStrings.googlepay_unknownError)
        } ?: resourceManager.getString(AppStrings.googlepay_unknownError)
        // A failed order payment closes the screen, while a failed tips payment goes through
        // onTipsError, which may still return the order result.
        return if (isOrderPayment) {
            getErrorAction(
                createError(
                    resourceManager.getString(AppStrings.googlepay_errorWithCode, statusCode)
                )
            ).toSingle()
        } else {
            onTipsError(
                createError(
                    resourceManager.getString(AppStrings.googlepay_tipsErrorWithCode, statusCode)
                )
            )
        }
    }

    /**
     * Paired with onGooglePayFlowStarted: metrics stay paused while the wallet UI is shown and
     * resume when it returns.
     */
    fun onGooglePayFlowFinished() {
        gPayMonitoringUseCase.resumeMetrics()
    }

    /**
     * Called when the wallet UI opens, so the time spent there does not count in the payment
     * metrics.
     */
    fun onGooglePayFlowStarted() {
        gPayMonitoringUseCase.pauseMetrics()
    }

    /**
     * Обработать некорректный ответ
     */
    fun onInvalidResponse(isOrderPayment: Boolean): Single<GooglePayPaymentAction> =
        if (isOrderPayment) {
            getErrorAction(
                createError(
                    resourceManager.getString(AppStrings.googlepay_unknownErrorStartPay)
                )
            ).toSingle()
        } else {
            onTipsError(
                createError(
                    resourceManager.getString(AppStrings.googlepay_unknownErrorStartPay)
                )
            )
        }

    /**
     * Обработать отмену платежа
     */
    fun onPaymentCancel(isOrderPayment: Boolean): Single<GooglePayPaymentAction> {
        // Every cancel ends the current order or tips tracking before the next step is chosen.
        Logger.tag(TAG).log("Отмена оплаты GPay")
        gPayMonitoringUseCase.cancelOrderOrTipsPaymentTracking()
        // Cancelling tips after the order token is stored skips the tips and returns the order
        // result. Cancelling the order, or cancelling tips without an order token, closes the
        // screen with a cancel.
        return if (googlePayData.isOrderTokenReceived() && !isOrderPayment) {
            processGooglePayment(isTipsPaymentFinished = true)
        } else {
            GooglePayPaymentAction.CloseWithCancel.toSingle()
        }
    }

    /**
     * Обработать ответ GooglePay с данными платежа
     */
    fun processGooglePayResponse(isOrderPayment: Boolean, data: PaymentData?): Single<GooglePayPaymentAction> =
        data?.toJson()?.let {
            // The token taken from the wallet JSON is stored in googlePayData before processing,
            // because processGooglePayment checks the stored tokens.
            gPayUseCase.getTokenFromResponseData(it).flatMap { token ->
                if (isOrderPayment) {
                    googlePayData.orderPaymentToken = token
                    processOrderPayment()
                } else {
                    googlePayData.tipsPaymentToken = token
                    processTipsPayment()
                }.onErrorReturn {
                    // A user-not-bound error is also sent to analytics. Every error from here
                    // still ends in an error action.
                    it.takeIf { it is XException.OrderException.UserNotBindException }?.apply {
                        analytics.track(Events.orderErrorUserNotBound())
                    }
                    getErrorAction(it)
                }
            }
        } ?: if (isOrderPayment) {
            // Missing payment data is fatal for the order step, but for tips it only skips the
            // tips step.
            getErrorAction(
                createError(
                    resourceManager.getString(AppStrings.googlepay_unknownErrorGetToken)
                )
            ).toSingle()
        } else {
            processGooglePayment(isTipsPaymentFinished = true)
        }

    /**
     * Провести оплату чаевых через GooglePay
     */
    fun processGooglePayTips(): Single<GooglePayPaymentAction> {
        // With no tips sum there is nothing to charge, so the flow moves on as if the tips step
        // were finished.
        return googlePayData.tipsSumToPay
            ?.let { sumToPay ->
                val tipsSumToPay = sumToPay.toInt()
                val currencyInfo = googlePayData.currencyInfo
                gPayMonitoringUseCase.startTipsPaymentMetric()
                // This return exits processGooglePayTips itself with the StartTipsPayment action,
                // so the elvis branch runs only when tipsSumToPay is null.
                return gPayUseCase.getTipsPaymentTask(
                    tipsSumToPay.asGPayMoney(currencyInfo),
                    currencyInfo.currencyName
                )
                    .let { GooglePayPaymentAction.StartTipsPayment(it).toSingle() }
            } ?: processGooglePayment(isTipsPaymentFinished = true)
    }

    companion object {
        /**
         * Shared tag for logging and for the error-message lookups passed to getErrorMessage.
         */
        private const val TAG = "GooglePayPaymentUseCase"
    }
}
