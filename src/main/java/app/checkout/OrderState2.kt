/*
 * Models order screen states as a sealed hierarchy. One state carries the order elements and
 * whether Google Pay is available on the device; the other three carry error text.
 */
package app.checkout

import com.redmadrobot.plazius.model.app.OrderElements

sealed class OrderState2 {
    data class UpdateOrderState(val orderElements: OrderElements, val isGooglePayAvailableOnDevice: Boolean) : OrderState2()
    data class ShowError(val message: String) : OrderState2()
    data class ShowErrorAndExit(val message: String) : OrderState2()
    data class ShowErrorWithRetry(val message: String) : OrderState2()
}
