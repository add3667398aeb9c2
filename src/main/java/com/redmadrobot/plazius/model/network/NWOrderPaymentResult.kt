package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.evnovel.model.network.NWWalletPaymentResult

/**
 * The result of paying an order: the state, the cash part left, the payments made and when to ask again.
 */
data class NWOrderPaymentResult(
    @SerializedName("state")
    val state: OrderPaymentResultStatus? = null,
    @SerializedName("requiredCashPaymentSum")
    val requiredCashPaymentSum: Int? = null,
    @SerializedName("paymentResults")
    val paymentResults: List<NWWalletPaymentResult>? = null,
    @SerializedName("nextRetryMs")
    val nextRetryMs: Int? = null,
    @SerializedName("tipsResults")
    val tipsResults: List<NWWalletPaymentResult>? = null
)
