package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * All places of the map, as loaded page by page and kept together.
 */
data class NWOrganizationMapInfoData(
    @c_2("data")
    val data: List<NWOrganizationMapInfo>? = null
)
