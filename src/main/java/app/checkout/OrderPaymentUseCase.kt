package app.checkout

import app.repository2.OrderPaymentRepository
import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app_logic.order.CheckInData
import io.reactivex.Single

/**
 * Opens an order for payment outside the check-in screens (a feedback push, a deep link): loads
 * everything the check screen needs for it.
 */
class OrderPaymentUseCase(
    private val orderRepository: OrderPaymentRepository
) {

    /** The payment data, bonuses and payment state of the order [checkInData] names. */
    fun getOrderElements(checkInData: CheckInData): Single<OrderElements> =
        orderRepository.checkIn(checkInData)
}
