package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * An unset times is null rather than an empty list, so handle both cases.
 */
data class NWReservationTimes(
	@c_2("times")
	val times: List<String>? = null
)
