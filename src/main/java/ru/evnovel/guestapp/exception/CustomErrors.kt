/*
 * Holds the negative error codes the app uses for failures that carry no server code, and turns a
 * raw error message into one of them by substring matching. The public constants are read by the
 * XException subclasses, while the private codes can only come out of getCustomCode.
 */
package ru.evnovel.guestapp.exception

object CustomErrors {

    /**
     * App-side codes are all negative, which keeps them apart from the positive server codes the
     * XException subclasses pass; -2000 is also the fallback when no message test matches.
     */
    const val CUSTOM_ERROR_CODE_ERROR_UNKNOWN = -2000
    private const val CUSTOM_ERROR_CODE_CONNECTION_NO = -2001
    const val CUSTOM_ERROR_CODE_CONNECTION_TIMEOUT = -2002
    const val CUSTOM_ERROR_CODE_CONVERT_ERROR = -2003
    private const val CUSTOM_ERROR_CODE_ERROR_OTHER = -2012
    const val CUSTOM_ERROR_CODE_CANNOT_PAY = -2011
    private const val CUSTOM_ERROR_CODE_PAYMENT_REFUSED = -2013
    const val CUSTOM_ERROR_CODE_ORDER_EMPTY = -2014
    const val CUSTOM_ERROR_CODE_ORDER_INVALID_STATE = -2015
    const val CUSTOM_ERROR_CODE_CHEQUE_CODE_INVALID = -2016
    const val CUSTOM_ERROR_CODE_TRY_COUNT_EXCEEDED = -2017
    const val CUSTOM_ERROR_CODE_GOOGLE_PAY_ERROR = -2018

    const val CUSTOM_ERROR_CODE_USER_REQUEST_RESENT_SMS = -2006
    const val CUSTOM_HTTP_ERROR_CODE = -500
    const val CUSTOM_ERROR_CODE_HTTP = -2222

    const val CUSTOM_ERROR_PLACE_CLOSED = -3001

    /**
     * Checks run in a fixed order, all case-insensitive, and the first match wins: payment
     * refusal, place closed, timeout, connection failure, then the miscellaneous group. So "SSL
     * handshake timed out" gives -2002, not -2001, because the timeout test runs first; "Socket
     * closed" gives -2001 through the endsWith test; a null message fails every ?.contains(...) ==
     * true test and gives -2000.
     */
    fun getCustomCode(errorMessage: String?): Int {
        return if (errorMessage?.contains("Платежная система отказала", true) == true) CUSTOM_ERROR_CODE_PAYMENT_REFUSED
        else if (errorMessage?.contains("Заведение закрыто", true) == true) CUSTOM_ERROR_PLACE_CLOSED
        else if (errorMessage?.contains("timeout", true) == true || errorMessage?.contains("timed out", true) == true) CUSTOM_ERROR_CODE_CONNECTION_TIMEOUT
        else if (errorMessage?.contains("failed to connect", true) == true || errorMessage?.contains("SSL", true) == true ||
            errorMessage?.contains("Handshake failed", true) == true || errorMessage?.contains("Отсутствует соединение", true) == true ||
            errorMessage?.contains("Unable to resolve host", true) == true || errorMessage?.contains("Ошибка соединения", true) == true ||
            errorMessage?.contains("Connection closed by peer", true) == true || errorMessage?.contains("Trust anchor for certification path not found", true) == true ||
            errorMessage?.contains("Could not validate certificate", true) == true || errorMessage?.contains("not verified:\n    certificate", true) == true ||
            errorMessage?.contains("Chain validation failed", true) == true || errorMessage?.contains("Software caused connection abort", true) == true ||
            errorMessage?.endsWith("closed", true) == true
        ) CUSTOM_ERROR_CODE_CONNECTION_NO
        else if (errorMessage?.contains("unexpected end of stream", true) == true ||
            errorMessage?.contains("thread interrupted", true) == true || errorMessage?.contains("Failed to allocate", true) == true ||
            errorMessage?.contains("UNIQUE constraint failed", true) == true || errorMessage?.contains("database or disk is full", true) == true
        ) CUSTOM_ERROR_CODE_ERROR_OTHER
        else CUSTOM_ERROR_CODE_ERROR_UNKNOWN
    }

}
