/*
 * Pairs the bonus limits left after filtering with the one selected among them.
 */
package order.checkout

import com.redmadrobot.plazius.model.app.PaymentLimit

internal data class PaymentBonusTypes(
    val available: List<PaymentLimit>?,
    val selected: PaymentLimit?,
)
