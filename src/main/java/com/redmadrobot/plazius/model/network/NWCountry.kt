package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * A country with its cities.
 */
data class NWCountry(
    @c_2("id")
    val id: Int? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("cities")
    val cities: List<NWCity>? = null
)
