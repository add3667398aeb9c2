/*
 * Sends an order completion request to the API with the current auth token, which the base
 * repository's authenticated-request helper supplies.
 */
package app.order

import app.auth.AuthHolder
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.CompleteOrderRequest
import app.repository2.OrderCompletionRepository
import io.reactivex.Completable
import app.repository.BaseAuthRepository

class CompleteOrderRepository(
    private val api: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), OrderCompletionRepository {

    override fun completeOrder(orderId: String, feedback: String?, isFeedbackRequired: Boolean?): Completable {
        // The token arrives through the lambda. CompleteOrderRequest takes the required flag
        // before the feedback, the opposite of this method's parameter order, and both may be
        // null.
        return makeAuthRequestCompletable { token ->
            api.provide().completeOrder(
                CompleteOrderRequest(
                    token,
                    orderId,
                    isFeedbackRequired,
                    feedback
                )
            )
        }
    }
}
