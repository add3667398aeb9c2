package guest

import app.repository2.DeviceRegistrationRepository
import io.reactivex.Completable
import java.util.UUID

/**
 * Calls the waiter to the guest's table, with an optional message.
 */
class WaiterUseCase(private val waiterRepository: DeviceRegistrationRepository) {

    /**
     * Sends one call for the order; each call gets its own request id, so the server can tell
     * a repeated call from a resent one.
     */
    fun callWaiter(orderId: String, message: String?): Completable =
            waiterRepository.registerDevice(orderId, UUID.randomUUID().toString(), message)
}
