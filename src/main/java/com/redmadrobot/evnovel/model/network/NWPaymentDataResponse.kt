package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * payment and order are independent, so either one, or both, may be null.
 */
data class NWPaymentDataResponse(
	@c_2("payment")
	val payment: NWPayment? = null,
	@c_2("order")
	val order: NWOrder? = null
)
