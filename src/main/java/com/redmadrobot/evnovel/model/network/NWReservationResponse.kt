package com.redmadrobot.evnovel.model.network

import e7.c_2

/**
 * The times list sits one level down, under data, and either level may be null.
 */
data class NWReservationResponse(
	@c_2("data")
	val data: NWReservationTimes? = null
)
