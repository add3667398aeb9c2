package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The property is called token, but its key string reads googlePayEncryptedData.
 */
data class NWPaymentPayload(
	@c_2("googlePayEncryptedData")
	val token: String? = null
)
