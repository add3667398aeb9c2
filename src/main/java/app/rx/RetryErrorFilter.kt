package app.rx

import ru.evnovel.guestapp.utils.isNetworkException

/**
 * Tells the retrying streams which errors are worth another try: a network failure may pass,
 * any other error (a server answer, a bug) would only repeat, so it is fatal.
 */
object RetryErrorFilter {

    fun isFatal(error: Throwable): Boolean = !error.isNetworkException()
}
