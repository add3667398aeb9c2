package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.evnovel.model.network.NWWalletPaymentResult

/**
 * The result of paying an order: the state, the cash part left, the payments made and when to ask again.
 */
data class NWOrderPaymentResult(
    @c_2("state")
    val state: OrderPaymentResultStatus? = null,
    @c_2("requiredCashPaymentSum")
    val requiredCashPaymentSum: Int? = null,
    @c_2("paymentResults")
    val paymentResults: List<NWWalletPaymentResult>? = null,
    @c_2("nextRetryMs")
    val nextRetryMs: Int? = null,
    @c_2("tipsResults")
    val tipsResults: List<NWWalletPaymentResult>? = null
)
