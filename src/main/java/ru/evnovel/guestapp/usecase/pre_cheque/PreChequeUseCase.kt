package ru.evnovel.guestapp.usecase.pre_cheque

import app.repository2.OrderInfoRepository
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Asks the place for the pre-cheque (the bill) of an order.
 */
class PreChequeUseCase @Inject constructor(
    private val orderInfoRepository: OrderInfoRepository
) {

    /**
     * Requests the pre-cheque of the order [orderId]; completes once the server took the request.
     */
    fun createPreCheque(orderId: String): Completable =
        orderInfoRepository.updateOrderStatus(orderId, true) ?: Completable.complete()
}
