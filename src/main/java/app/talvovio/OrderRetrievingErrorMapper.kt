/*
 * Chooses how an order-loading failure is presented: with a retry, by closing, or as a plain
 * error. The first lambda handles XException cases, a timeout allows a retry, and a closed order
 * gets a fixed close message. The next two lambdas build the other error actions, and the last one
 * logs the error.
 */
package app.talvovio

import com.redmadrobot.plazius.model.analytics.CrashReporter
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError
import resources.ResourceManager
import logging.Logger
import ordererror.OrderRetrievingErrorAction
import ru.evnovel.client.R.string as AppStrings

/**
 * Maps an order-loading failure to an OrderRetrievingErrorAction whose text is ready to show the user.
 */
fun mapOrderRetrievingError(
    error: Throwable,
    resourceManager: ResourceManager,
    crashReporter: CrashReporter
): OrderRetrievingErrorAction {
    // processError receives four lambdas. Only the first branches on the exception type; the
    // second always gives a retry with the generic network-error text.
    return error.processError(
        { exception ->
            when (exception) {
                is XException.TimeOutException ->
                    OrderRetrievingErrorAction.ShowErrorWithRetry(
                        exception.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            "ErrorOrderRetrievingUtils"
                        )
                    )

                is XException.OrderException.OrderIsClosedException ->
                    OrderRetrievingErrorAction.ShowErrorAndClose(resourceManager.getString(AppStrings.order_is_closed))

                is XException.OrderException.InvalidOrderStateException -> {
                    // This localized message is only logged and sent to the crash reporter. The
                    // user gets the fixed invalid-order-state text instead.
                    val errorMessage = exception.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        "ErrorOrderRetrievingUtils"
                    )
                    Logger.tag("ErrorOrderRetrievingUtils").logMessage(errorMessage)
                    crashReporter.recordException(IllegalStateException(errorMessage))
                    OrderRetrievingErrorAction.ShowError(resourceManager.getString(AppStrings.err_invalid_order_state))
                }

                else ->
                    OrderRetrievingErrorAction.ShowError(
                        exception.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            "ErrorOrderRetrievingUtils"
                        )
                    )
            }
        },
        { OrderRetrievingErrorAction.ShowErrorWithRetry(resourceManager.getString(AppStrings.network_error)) },
        {
            // This handler shows the error's own localized message with no retry.
            OrderRetrievingErrorAction.ShowError(
                it.getErrorMessage(
                    resourceManager,
                    crashReporter,
                    "ErrorOrderRetrievingUtils"
                )
            )
        },
        { Logger.tag("ErrorOrderRetrievingUtils").logError(it) }
    )
}
