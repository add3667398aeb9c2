package ru.evnovel.guestapp.usecase.pre_cheque

import app.repository2.OrderInfoRepository
import io.reactivex.Completable
import javax.inject.Inject

/**
 * Asks the restaurant for the pre-cheque of the guest's order.
 */
class PreChequeUseCase @Inject constructor(
    private val orderInfoRepository: OrderInfoRepository
) {

    /**
     * Sends the pre-cheque request for the order checked in at [tableCode]; completes when the
     * server has taken it.
     */
    fun createPreCheque(tableCode: String): Completable =
        Completable.defer { orderInfoRepository.updateOrderStatus(tableCode, true) }
}
