/*
 * A wallet payment, mapped to JSON by Gson, made of a payment type code, an integer sum and a
 * payload.
 */
package com.redmadrobot.evnovel.model.network

import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode
import com.google.gson.annotations.SerializedName

data class NWWalletPayment(

   @SerializedName("code") val code: PaymentTypeCode? = null,
   @SerializedName("sum") val sum: Int? = null,
   @SerializedName("payload") val payload: NWPaymentPayload? = null
)
