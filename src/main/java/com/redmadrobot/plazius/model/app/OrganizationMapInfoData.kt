package com.redmadrobot.plazius.model.app

/** All places of the map, as cached together. */
data class OrganizationMapInfoData(
    val data: List<OrganizationMapInfo>
)
