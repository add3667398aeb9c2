/*
 * Completes an order by id; tips and force default to null and may be omitted.
 */
package app.repository2

import io.reactivex.Completable

interface OrderCompletionRepository {
    fun completeOrder(orderId: String, tips: String? = null, force: Boolean? = null): Completable
}
