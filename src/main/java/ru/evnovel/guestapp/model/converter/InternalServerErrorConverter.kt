/*
 * Maps a failed HTTP answer to an XException. The body is parsed leniently, the server's own code
 * is matched first, and the HTTP status is looked at only when that code matches no listed case.
 * Anything still unmatched is wrapped with the raw status, code and message.
 */
package ru.evnovel.guestapp.model.converter

import com.google.gson.JsonParser
import ru.evnovel.guestapp.exception.ServerException
import ru.evnovel.guestapp.exception.XException

/**
 * Turns the server's error answer (a JSON body `{"code": <server error code>, "message": "..."}`
 * with a non-2xx status) into the app's [XException] for that code. A body that is not such JSON
 * leaves the code null and the HTTP status text as the message.
 */
class InternalServerErrorConverter {

    /**
     * mobileRequestId is passed into every exception this returns.
     */
    fun fromNetwork(httpCode: Int, body: String?, httpMessage: String, mobileRequestId: String): XException {
        // A missing body, text that is not JSON, or JSON that is not an object (an array, say)
        // gives null here instead of throwing.
        val json = body?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
        // A code that is JSON null or cannot be read as an int gives null, and the status branch
        // below then decides.
        val code = json?.get("code")?.takeUnless { it.isJsonNull }?.let { runCatching { it.asInt }.getOrNull() }
        // A missing or JSON-null message falls back to the HTTP status text.
        val message = json?.get("message")?.takeUnless { it.isJsonNull }?.asString ?: httpMessage
        // The server code wins over the status. For example, status 400 with code 209 gives
        // WrongPassWordException, not WrongParamsException.
        return when (code) {
            209 -> XException.AuthException.WrongPassWordException(message, mobileRequestId)
            211 -> XException.AuthException.AttemptsCountExceededException(message, mobileRequestId)
            216 -> XException.AuthException.BlockedByDeviceIdException(message, mobileRequestId)
            // Code 555 and status 401 both end in WrongTokenException, each carrying the real HTTP
            // status.
            555 -> XException.AuthException.WrongTokenException(httpCode, message, mobileRequestId)
            556 -> XException.OperationBlockedException(httpCode, message, mobileRequestId)
            880 -> XException.NfcTagNotFoundException(message, mobileRequestId)
            3002 -> XException.ReservationFailedException(message, mobileRequestId)
            2301 -> XException.CheckInException.TableBusyException(message, mobileRequestId)
            2302 -> XException.CheckInException.TableNotFoundException(message, mobileRequestId)
            2303 -> XException.CheckInException.CheckInAfterPrechequeNotAllowedException(message, mobileRequestId)
            2304 -> XException.CheckInException.TableWaitingTimeOutException(message, mobileRequestId)
            554 -> XException.OrderException.OrderIsClosedException(message, mobileRequestId)
            613 -> XException.OrderException.NoCashboxConnectionException(message, mobileRequestId)
            558 -> XException.OrderException.OrderBindToAnotherUserException(message, mobileRequestId)
            559 -> XException.OrderException.UserUnBindException(message, mobileRequestId)
            560 -> XException.OrderException.UserNotBindException(message, mobileRequestId)
            214 -> XException.OrderException.UserBannedByAntifrodException(message, mobileRequestId)
            213 -> XException.OrderException.UserDeactivatedInBizException(message, mobileRequestId)
            551 -> XException.PaymentException.IncorrectBonusSumException(message, mobileRequestId)
            552 -> XException.PaymentException.IncorrectPaymentSumException(message, mobileRequestId)
            557 -> XException.PaymentException.IncorrectTipsSumException(message, mobileRequestId)
            553 -> XException.PaymentException.PaymentCardProblemException(message, mobileRequestId)
            else -> when (httpCode) {
                // Keeps the server code, which here is either null or a code not listed above.
                400 -> XException.WrongParamsException(code, message, mobileRequestId)
                // Reached only when the code is absent or unlisted. Any other status is wrapped:
                // body "oops" with status 500 "Internal Server Error" gives
                // UnknownException(ServerException(500, null, "Internal Server Error")).
                401 -> XException.AuthException.WrongTokenException(httpCode, message, mobileRequestId)
                else -> XException.UnknownException(ServerException(httpCode, code, message), mobileRequestId)
            }
        }
    }
}
