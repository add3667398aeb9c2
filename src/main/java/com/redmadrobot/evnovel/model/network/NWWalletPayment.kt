package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every field is optional; an omitted sum stays null, not zero.
 */
data class NWWalletPayment(

   @JsonKey("code") val code: PaymentTypeCode? = null,
   @JsonKey("sum") val sum: Int? = null,
   @JsonKey("payload") val payload: NWPaymentPayload? = null
)
