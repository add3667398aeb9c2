package app.checkout

import com.redmadrobot.plazius.model.app.OrderElements

/**
 * The result of loading the order for the check: the loaded order, or an error that is final,
 * can be retried, or closes the screen.
 */
sealed class ReactivateOrderAction {
    data class OrderLoaded(val orderElements: OrderElements, val isGooglePayAvailableOnDevice: Boolean) : ReactivateOrderAction()
    data class OrderError(val message: String) : ReactivateOrderAction()
    data class OrderErrorWithRetry(val message: String) : ReactivateOrderAction()
    data class OrderErrorAndExit(val message: String) : ReactivateOrderAction()
}
