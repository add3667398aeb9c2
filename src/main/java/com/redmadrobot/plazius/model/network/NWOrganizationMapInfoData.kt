package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * All places of the map, as loaded page by page and kept together.
 */
data class NWOrganizationMapInfoData(
    @SerializedName("data")
    val data: List<NWOrganizationMapInfo>? = null
)
