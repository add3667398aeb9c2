package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.OrderPaymentResultStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.redmadrobot.plazius.model.enum_to_splitt.WalletPaymentResultStatus
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * state and error use separate enums; each field stays null when its key is absent.
 */
data class NWWalletPaymentResult(

   @JsonKey("code") val code: PaymentTypeCode? = null,
   @JsonKey("sum") val sum: Int? = null,
   @JsonKey("state") val state: WalletPaymentResultStatus? = null,
   @JsonKey("error") val error: OrderPaymentResultStatus? = null
)
