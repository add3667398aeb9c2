/*
 * Wraps the reservation times object found under the response's data key.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWReservationResponse(
	@SerializedName("data")
	val data: NWReservationTimes? = null
)
