package app.talvovio

import com.redmadrobot.plazius.model.analytics.CrashReporter
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError
import resources.ResourceManager
import logging.Logger
import ordererror.OrderRetrievingErrorAction as OrderRetrievingError
import ru.evnovel.client.R.string as AppStrings

/**
 * Maps an order-loading failure to an OrderRetrievingError whose text is ready to show the user.
 */
fun mapOrderRetrievingError(
    error: Throwable,
    resourceManager: ResourceManager,
    crashReporter: CrashReporter
): OrderRetrievingError {
    return error.processError(
        { exception ->
            when (exception) {
                is XException.TimeOutException ->
                    OrderRetrievingError.ShowErrorWithRetry(
                        exception.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            "ErrorOrderRetrievingUtils"
                        )
                    )

                is XException.OrderException.OrderIsClosedException ->
                    OrderRetrievingError.ShowErrorAndClose(resourceManager.getString(AppStrings.order_is_closed))

                is XException.OrderException.InvalidOrderStateException -> {
                    // The detailed message is only logged and sent to the crash reporter; the user
                    // sees the generic invalid-state text.
                    val errorMessage = exception.getErrorMessage(
                        resourceManager,
                        crashReporter,
                        "ErrorOrderRetrievingUtils"
                    )
                    Logger.tag("ErrorOrderRetrievingUtils").logMessage(errorMessage)
                    crashReporter.recordException(IllegalStateException(errorMessage))
                    OrderRetrievingError.ShowError(resourceManager.getString(AppStrings.err_invalid_order_state))
                }

                else ->
                    OrderRetrievingError.ShowError(
                        exception.getErrorMessage(
                            resourceManager,
                            crashReporter,
                            "ErrorOrderRetrievingUtils"
                        )
                    )
            }
        },
        { OrderRetrievingError.ShowErrorWithRetry(resourceManager.getString(AppStrings.network_error)) },
        {
            OrderRetrievingError.ShowError(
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
