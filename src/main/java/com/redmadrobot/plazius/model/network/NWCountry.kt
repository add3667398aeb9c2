package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * A country with its cities.
 */
data class NWCountry(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("cities")
    val cities: List<NWCity>? = null
)
