package extensions

import ru.evnovel.guestapp.exception.XException

/**
 * A Google Pay payment error with [message]: it is an app business error, so the message is what
 * the guest sees.
 */
fun createError(message: String): Throwable = XException.CustomException.GPayPaymentException(message)

/** The same error as [createError], keeping [cause] as what went wrong underneath. */
fun wrapError(message: String, cause: Throwable): Throwable = createError(message).apply { initCause(cause) }
