/*
 * Sends a call-waiter request for an order through the API, using the user id from secure storage,
 * under the device registration repository contract.
 */
package app.repository

import app.auth.AuthHolder
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.CallWaiterRequest
import app.repository2.DeviceRegistrationRepository

class WaiterCallRepository(
        private val api: ApiHolder<Api>,
        authHolder: AuthHolder,
        private val storage: PersistentStorage
) : BaseAuthRepository(authHolder), DeviceRegistrationRepository {

    /**
     * The user id is read when this method is called, not on subscription. A missing id yields the
     * authorization error Completable instead of a request, and toCompletable drops the server
     * reply.
     */
    override fun registerDevice(orderId: String, requestId: String, comment: String?)
        = storage.secureStorage().getUserId().let { userId ->
            if (userId != null) {
                api.provide().callWaiter(
                    CallWaiterRequest(
                        requestId,
                        userId,
                        orderId,
                        comment
                    )
                ).toCompletable()
            } else {
                processAuthorizationErrorCompletable()
            }
        }
}
