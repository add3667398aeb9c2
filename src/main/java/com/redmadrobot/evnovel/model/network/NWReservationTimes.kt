/*
 * Holds reservation times as unparsed strings under the key times.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWReservationTimes(
	@SerializedName("times")
	val times: List<String>? = null
)
