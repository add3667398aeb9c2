package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.PaymentCard
import com.redmadrobot.plazius.model.app.UserPaymentAccountsInfo
import com.redmadrobot.plazius.model.network.NWUserPaymentAccountsInfo

object UserPaymentAccountsInfoConverter {

    /** A card the server sends without an id is no card; no answer means no accounts. */
    fun fromNetwork(source: NWUserPaymentAccountsInfo?): UserPaymentAccountsInfo = UserPaymentAccountsInfo(
        paymentCard = source?.paymentCard?.let { card ->
            card.id?.let { id -> PaymentCard(id, card.description.orEmpty(), card.cardType) }
        }
    )
}
