package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWPaymentPayload
import com.redmadrobot.evnovel.model.network.NWWalletPayment
import com.redmadrobot.plazius.model.app.WalletPayment

object WalletPaymentConverter {

    /** A Google Pay token, when there is one, travels as the payment's payload. */
    fun toNetwork(source: WalletPayment): NWWalletPayment = NWWalletPayment(
        code = source.code,
        sum = source.sum,
        payload = source.gPayToken?.let { NWPaymentPayload(token = it) }
    )
}
