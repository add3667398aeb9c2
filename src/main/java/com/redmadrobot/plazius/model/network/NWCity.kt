package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * A city with its centre.
 */
data class NWCity(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("isPopular")
    val isPopular: Boolean? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null
)
