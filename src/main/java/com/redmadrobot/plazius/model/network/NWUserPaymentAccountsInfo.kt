package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.evnovel.model.network.NWPaymentCard

/**
 * The guest's payment accounts: the bound card, if any.
 */
data class NWUserPaymentAccountsInfo(
    @c_2("paymentCard")
    val paymentCard: NWPaymentCard? = null
)
