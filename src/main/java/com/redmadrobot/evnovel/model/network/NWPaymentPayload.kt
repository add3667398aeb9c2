/*
 * Carries the Google Pay encrypted token under the key googlePayEncryptedData.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWPaymentPayload(
	@SerializedName("googlePayEncryptedData")
	val token: String? = null
)
