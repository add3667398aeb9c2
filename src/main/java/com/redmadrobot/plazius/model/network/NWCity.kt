package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * A city with its centre.
 */
data class NWCity(
    @c_2("id")
    val id: Int? = null,
    @c_2("name")
    val name: String? = null,
    @c_2("isPopular")
    val isPopular: Boolean? = null,
    @c_2("latitude")
    val latitude: Double? = null,
    @c_2("longitude")
    val longitude: Double? = null
)
