/*
 * Pairs one response's payment and order objects; either may be null.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWPaymentDataResponse(
	@SerializedName("payment")
	val payment: NWPayment? = null,
	@SerializedName("order")
	val order: NWOrder? = null
)
