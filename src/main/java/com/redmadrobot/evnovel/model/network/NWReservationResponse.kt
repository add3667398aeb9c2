package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The times list sits one level down, under data, and either level may be null.
 */
data class NWReservationResponse(
	@c_2("data")
	val data: NWReservationTimes? = null
)
