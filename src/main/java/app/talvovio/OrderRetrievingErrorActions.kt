package app.talvovio

import com.redmadrobot.plazius.model.analytics.CrashReporter
import ordererror.OrderRetrievingErrorAction
import resources.ResourceManager

/**
 * Turns an order-loading failure into the action a screen takes: a timeout offers a retry, a
 * closed order closes the screen, anything else is shown while the screen stays.
 */
object OrderRetrievingErrorMapper {

    fun mapOrderRetrievingError(
        error: Throwable,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): OrderRetrievingErrorAction =
        when (val retrievingError = app.talvovio.mapOrderRetrievingError(error, resourceManager, crashReporter)) {
            is OrderRetrievingError.Timeout -> OrderRetrievingErrorAction.ShowErrorWithRetry(retrievingError.message)
            is OrderRetrievingError.Closed -> OrderRetrievingErrorAction.ShowErrorAndClose(retrievingError.message)
            is OrderRetrievingError.Error -> OrderRetrievingErrorAction.ShowError(retrievingError.message)
        }
}
