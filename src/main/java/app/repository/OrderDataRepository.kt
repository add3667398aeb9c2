/*
 * Sends order calls to the network API for the current user. Each method hands a lambda to a
 * helper from BaseAuthRepository, which passes in a user id; the pre-cheque call only signals
 * completion, while the order lookup maps the network model to OrderInfo.
 */
package app.repository

import app.auth.AuthHolder
import app.repository2.OrderInfoRepository
import com.redmadrobot.plazius.model.app.OrderInfo
import com.redmadrobot.plazius.model.converter.split_order.OrderInfoConverter
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.PreChequeRequest
import io.reactivex.Completable
import io.reactivex.Single

class OrderDataRepository(
    private val apiHolder: ApiHolder<Api>,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), OrderInfoRepository {
    fun getApi(): ApiHolder<Api> = apiHolder

    /**
     * status goes into PreChequeRequest together with the user and order ids.
     */
    override fun updateOrderStatus(orderId: String, status: Boolean): Completable =
        makeAuthRequestCompletable { userId: String ->
            getApi().provide()
                .createPreCheque(PreChequeRequest(userId, orderId, status))
        }


    /**
     * Conversion runs inside the Single, so a converter failure reaches the caller as an error of
     * the returned Single.
     */
    override fun getOrderInfo2(orderId: String): Single<OrderInfo> =
        makeAuthRequestSingle { userId ->
            getApi().provide().getOrderInfo(orderId, userId)
                .map { OrderInfoConverter.fromNetwork(it) }
        }

}
