/*
 * Defines a sealed hierarchy of throwables that carry an HTTP status, an optional server error
 * code, the message and an optional request id, so callers can branch on the concrete type or on
 * the codes. Auth, check-in, order, payment and app-side errors are grouped in nested sealed
 * classes, each subclass supplying its own fixed server code to the shared constructor. Subclasses
 * that have no real response to take codes from use the negative constants from CustomErrors in
 * place of the HTTP status and server code.
 */
package ru.evnovel.guestapp.exception

import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_CANNOT_PAY
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_CONNECTION_TIMEOUT
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_CONVERT_ERROR
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_ERROR_UNKNOWN
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_GOOGLE_PAY_ERROR
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_ORDER_EMPTY
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_ORDER_INVALID_STATE
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_ERROR_CODE_USER_REQUEST_RESENT_SMS
import ru.evnovel.guestapp.exception.CustomErrors.CUSTOM_HTTP_ERROR_CODE

/**
 * errorMessage is also passed to Throwable as its message, so message and errorMessage hold the
 * same text; serverErrorCode is nullable because some subclasses, such as NoNetworkException, set
 * none, and mobileRequestId defaults to null.
 */
sealed class XException(val httpCode: Int, val serverErrorCode: Int?, val errorMessage: String?, val mobileRequestId: String? = null) : Throwable(errorMessage) {

    /**
     * Copies httpCode, serverErrorCode and errorMessage from the given ServerException unchanged
     * and adds only the request id.
     */
    class UnknownException(serverException: ServerException, mobileRequestId: String? = null) :
        XException(serverException.httpCode, serverException.serverErrorCode, serverException.errorMessage, mobileRequestId)

    /**
     * Uses -500 and -2003 from CustomErrors, so a conversion failure can be told apart by its
     * codes and not only by its type; no request id is kept.
     */
    class ConvertException(message: String) : XException(CUSTOM_HTTP_ERROR_CODE, CUSTOM_ERROR_CODE_CONVERT_ERROR, message)
    class WrongParamsException(serverErrorCode: Int?, message: String, mobileRequestId: String? = null) : XException(400, serverErrorCode, message, mobileRequestId)
    /**
     * Fixed at 408 with the app-side timeout code -2002, the same code getCustomCode returns for
     * messages containing timeout or timed out.
     */
    class TimeOutException(message: String, mobileRequestId: String? = null) : XException(408, CUSTOM_ERROR_CODE_CONNECTION_TIMEOUT, message, mobileRequestId)
    /**
     * The caller supplies the HTTP code while the server code is always null, and no request id is
     * kept.
     */
    class NoNetworkException(httpCode: Int, message: String) : XException(httpCode, null, message)
    class NfcTagNotFoundException(message: String, mobileRequestId: String) : XException(500, 880, message, mobileRequestId)

    /**
     * Every auth error ends up with a non-null server code: subclasses fix it at 209, 211, 216 or
     * 555, or fall back to -2000.
     */
    sealed class AuthException(
        httpCode: Int,
        serverErrorCode: Int,
        errorMessage: String,
        mobileRequestId: String? = null
    ) : XException(httpCode, serverErrorCode, errorMessage, mobileRequestId) {
        /**
         * A missing server code becomes -2000, e.g. AuthFailedException(401, null, msg, id) has
         * httpCode 401 and serverErrorCode -2000.
         */
        class AuthFailedException(httpCode: Int, serverErrorCode: Int?, message: String, mobileRequestId: String) :
            AuthException(httpCode, serverErrorCode ?: CUSTOM_ERROR_CODE_ERROR_UNKNOWN, message, mobileRequestId)

        class WrongPassWordException(message: String, mobileRequestId: String) :
            AuthException(500, 209, message, mobileRequestId)

        class AttemptsCountExceededException(message: String, mobileRequestId: String) :
            AuthException(500, 211, message, mobileRequestId)

        class BlockedByDeviceIdException(message: String, mobileRequestId: String) :
            AuthException(500, 216, message, mobileRequestId)

        class WrongTokenException(httpCode: Int, message: String, mobileRequestId: String) : AuthException(httpCode, 555, message, mobileRequestId)
        /**
         * Takes no arguments: the codes -500 and -2000 and the message are fixed, and the request
         * id stays null.
         */
        class NoValidAuthException : AuthException(
            CUSTOM_HTTP_ERROR_CODE,
            CUSTOM_ERROR_CODE_ERROR_UNKNOWN,
            "Необходимо повторно пройти авторизацию пользователя"
        )
    }

    /**
     * Not part of AuthException, although its code 556 sits next to WrongTokenException's 555, so
     * a when branch on AuthException will not catch it.
     */
    class OperationBlockedException(httpCode: Int, message: String, mobileRequestId: String) :
        XException(httpCode, 556, message, mobileRequestId)

    class ReservationFailedException(message: String, mobileRequestId: String) :
        XException(500, 3002, message, mobileRequestId)

    /**
     * httpCode defaults to 500 and the subclasses pass the other arguments by name, so the four
     * table errors get 500 with codes 2301 to 2304.
     */
    sealed class CheckInException(
        httpCode: Int = 500,
        serverErrorCode: Int,
        errorMessage: String,
        mobileRequestId: String? = null
    ) : XException(httpCode, serverErrorCode, errorMessage, mobileRequestId) {
        class TableBusyException(message: String, mobileRequestId: String) :
            CheckInException(serverErrorCode = 2301, errorMessage = message, mobileRequestId = mobileRequestId)

        class TableNotFoundException(message: String, mobileRequestId: String) :
            CheckInException(serverErrorCode = 2302, errorMessage = message, mobileRequestId = mobileRequestId)

        class CheckInAfterPrechequeNotAllowedException(message: String, mobileRequestId: String) :
            CheckInException(serverErrorCode = 2303, errorMessage = message, mobileRequestId = mobileRequestId)

        class TableWaitingTimeOutException(message: String, mobileRequestId: String) :
            CheckInException(serverErrorCode = 2304, errorMessage = message, mobileRequestId = mobileRequestId)

        /**
         * Overrides the default 500 with -500 and uses -2000, making it the only check-in error
         * whose codes are both app-side.
         */
        class CheckInProcessingException :
            CheckInException(
                CUSTOM_HTTP_ERROR_CODE,
                CUSTOM_ERROR_CODE_ERROR_UNKNOWN,
                "Подождите. Заказ еще не создан на кассе"
            )
    }

    /**
     * Same shape as CheckInException: the named-argument subclasses get httpCode 500 with their
     * fixed server code (554, 613, 558, 559, 560, 214, 213), while SplitOrderCompletedException
     * and InvalidOrderStateException pass -500 and an app-side code.
     */
    sealed class OrderException(
        httpCode: Int = 500,
        serverErrorCode: Int,
        errorMessage: String,
        mobileRequestId: String? = null
    ) :
        XException(httpCode, serverErrorCode, errorMessage, mobileRequestId) {

        class OrderIsClosedException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 554, errorMessage = message, mobileRequestId = mobileRequestId)

        class NoCashboxConnectionException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 613, errorMessage = message, mobileRequestId = mobileRequestId)

        class OrderBindToAnotherUserException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 558, errorMessage = message, mobileRequestId = mobileRequestId)

        class UserUnBindException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 559, errorMessage = message, mobileRequestId = mobileRequestId)

        class UserNotBindException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 560, errorMessage = message, mobileRequestId = mobileRequestId)

        class UserBannedByAntifrodException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 214, errorMessage = message, mobileRequestId = mobileRequestId)

        class UserDeactivatedInBizException(message: String, mobileRequestId: String) :
            OrderException(serverErrorCode = 213, errorMessage = message, mobileRequestId = mobileRequestId)

        class SplitOrderCompletedException : OrderException(
            CUSTOM_HTTP_ERROR_CODE,
            CUSTOM_ERROR_CODE_ERROR_UNKNOWN,
            "Разделение заказа завершено."
        )

        /**
         * The status is kept as a field and also interpolated into the message, e.g. a status that
         * prints as X gives "Order status is X"; the codes are -500 and -2015.
         */
        class InvalidOrderStateException(val orderStatus: OrderStatus) :
            OrderException(CUSTOM_HTTP_ERROR_CODE, CUSTOM_ERROR_CODE_ORDER_INVALID_STATE, "Order status is $orderStatus")
    }

    /**
     * Server codes 551, 552, 553 and 557 come with httpCode 500; IncorrectPaymentParamsException
     * instead uses -500 and -2000 and has no request id.
     */
    sealed class PaymentException(
        httpCode: Int = 500,
        serverErrorCode: Int,
        errorMessage: String,
        mobileRequestId: String? = null
    ) : XException(httpCode, serverErrorCode, errorMessage, mobileRequestId) {
        class IncorrectBonusSumException(message: String, mobileRequestId: String) :
            PaymentException(serverErrorCode = 551, errorMessage = message, mobileRequestId = mobileRequestId)

        class IncorrectPaymentSumException(message: String, mobileRequestId: String) :
            PaymentException(serverErrorCode = 552, errorMessage = message, mobileRequestId = mobileRequestId)

        class IncorrectTipsSumException(message: String, mobileRequestId: String) :
            PaymentException(serverErrorCode = 557, errorMessage = message, mobileRequestId = mobileRequestId)

        class PaymentCardProblemException(message: String, mobileRequestId: String) :
            PaymentException(serverErrorCode = 553, errorMessage = message, mobileRequestId = mobileRequestId)

        class IncorrectPaymentParamsException(message: String) :
            PaymentException(CUSTOM_HTTP_ERROR_CODE, CUSTOM_ERROR_CODE_ERROR_UNKNOWN, message)
    }

    /**
     * Every subclass gets httpCode -500 and no request id; only CustomBusinessException lets the
     * caller choose the server code, which may be null.
     */
    sealed class CustomException(serverErrorCode: Int?, errorMessage: String) :
        XException(CUSTOM_HTTP_ERROR_CODE, serverErrorCode, errorMessage) {

        class CustomBusinessException(serverErrorCode: Int?, message: String) :
            CustomException(serverErrorCode, message)

        /**
         * The remaining subclasses take fixed app-side codes: -2006 here, -2011 for
         * PaymentErrorException, -2018 for GPayPaymentException and -2014 for NoOrderException,
         * and all but GPayPaymentException also fix the message.
         */
        class ResendSmsException :
            CustomException(CUSTOM_ERROR_CODE_USER_REQUEST_RESENT_SMS, "Пользователь запросил повторное СМС")

        class PaymentErrorException :
            CustomException(CUSTOM_ERROR_CODE_CANNOT_PAY, "Не получилось перейти к оплате")

        class GPayPaymentException(message: String) :
            CustomException(CUSTOM_ERROR_CODE_GOOGLE_PAY_ERROR, message)

        class NoOrderException :
            CustomException(CUSTOM_ERROR_CODE_ORDER_EMPTY, "Заказ пуст")
    }
}
