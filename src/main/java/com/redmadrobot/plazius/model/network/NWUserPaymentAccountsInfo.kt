package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWPaymentCard

/**
 * The guest's payment accounts: the bound card, if any.
 */
data class NWUserPaymentAccountsInfo(
    @SerializedName("paymentCard")
    val paymentCard: NWPaymentCard? = null
)
