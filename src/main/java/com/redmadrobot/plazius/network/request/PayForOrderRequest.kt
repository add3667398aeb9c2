package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName
import com.redmadrobot.evnovel.model.network.NWWalletPayment

/**
 * Pays an order: how much goes by each payment type, the same for tips, and a token the server uses
 * to recognise a repeated request.
 */
data class PayForOrderRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("remittancePlan") val remittancePlan: List<NWWalletPayment>,
    @SerializedName("tipsRemittancePlan") val tipsRemittancePlan: List<NWWalletPayment>,
    @SerializedName("idempotencyToken") val idempotencyToken: String
)
