/*
 * Maps the server's answer to binding a payment card into the app's result, passing the status
 * through and keeping the card's type, with an absent description read as empty.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.PaymentCardBindResult
import com.redmadrobot.plazius.model.network.NWPaymentCardBindResult

object PaymentCardBindResultConverter {

    /** A card the server sends without an id is no card. */
    fun fromNetwork(source: NWPaymentCardBindResult): PaymentCardBindResult = PaymentCardBindResult(
        status = source.status,
        paymentCard = source.paymentCard?.let { card ->
            card.id?.let { id -> PaymentCard(id, card.description.orEmpty(), card.cardType) }
        }
    )
}
