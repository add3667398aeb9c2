/*
 * Fetches an order by id and updates its status; the update's Completable is nullable.
 */
package app.repository2

import com.redmadrobot.plazius.model.app.OrderInfo
import io.reactivex.Completable
import io.reactivex.Single

interface OrderInfoRepository {
    fun getOrderInfo2(orderId: String): Single<OrderInfo>
    fun updateOrderStatus(
        orderId: String,
        isFromNotification: Boolean
    ): Completable?
}
