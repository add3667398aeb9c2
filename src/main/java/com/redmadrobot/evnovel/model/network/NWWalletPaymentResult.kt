/*
 * The result of a wallet payment: the payment type code and sum, a wallet-level state, and an
 * error typed as an order payment status.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.enum_to_splitt.WalletPaymentResultStatus
import com.google.gson.annotations.SerializedName

/**
 * Both state and error are nullable, so callers must handle either one being absent.
 */
data class NWWalletPaymentResult(

   @SerializedName("code") val code: PaymentTypeCode? = null,
   @SerializedName("sum") val sum: Int? = null,
   @SerializedName("state") val state: WalletPaymentResultStatus? = null,
   @SerializedName("error") val error: OrderPaymentResultStatus? = null
)
