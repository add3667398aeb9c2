package app.talvovio

import com.redmadrobot.plazius.model.analytics.CrashReporter
import ordererror.OrderRetrievingErrorAction
import resources.ResourceManager

/**
 * Turns an order-loading failure into the action a screen takes (the mapping of
 * [app.talvovio.mapOrderRetrievingError]), for callers that ask for it through this object.
 */
object OrderRetrievingErrorMapper {

    fun mapOrderRetrievingError(
        error: Throwable,
        resourceManager: ResourceManager,
        crashReporter: CrashReporter
    ): OrderRetrievingErrorAction = app.talvovio.mapOrderRetrievingError(error, resourceManager, crashReporter)
}
