package com.redmadrobot.plazius.model.ui_data.places

import com.redmadrobot.plazius.model.app.OrganizationMapInfo

/** Places the map shows under one pin at the current zoom. */
data class PlaziusCluster(
    val places: List<OrganizationMapInfo>
)
