/*
 * Maps organization map entries between the database form and the domain model. Reading enforces
 * required fields through getOrDie and rebuilds enums by name; writing stores enum names and joins
 * features with commas, so both directions must agree on that separator and on the enum names.
 */
package com.redmadrobot.plazius.model.storage_converter

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.database.DBOrganizationMapInfo
import com.redmadrobot.plazius.model.database.DBOrganizationMapInfoEntity
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationDataSource
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode

object OrganizationMapInfoStorageConverter {
    fun fromDatabase(source: DBOrganizationMapInfo): OrganizationMapInfo {
        val lat = source.latitude.getOrDie("lat").toDouble()
        val lon = source.longitude.getOrDie("lon").toDouble()
        // Splitting an empty feature string gives one empty element, so the blank filter turns ""
        // into an empty list and "A,,B" into A and B; valueOf throws on any name not in the enum,
        // for features and source alike.
        return OrganizationMapInfo(
            id = source.id.getOrDie("id"),
            name = source.name.getOrDie("name"),
            address = source.address,
            logoImageUrl = source.logoImageUrl?.let { Url(it) },
            coordinates = Coordinates(
                lat = lat,
                lon = lon
            ),
            supportedFeatures = source.supportedFeatures.getOrDie("supportedFeatures")
                .split(",")
                .filter(String::isNotBlank)
                .map { OrganizationFeatureCode.valueOf(it) },
            source = OrganizationDataSource.valueOf(source.source)
        )
    }

    fun toDatabase(source: OrganizationMapInfo): DBOrganizationMapInfo {
        return DBOrganizationMapInfoEntity().apply {
            id = source.id
            name = source.name
            address = source.address
            // Only the url's string is stored; fromDatabase wraps it back in Url, and null stays
            // null.
            logoImageUrl = source.logoImageUrl?.value
            latitude = source.coordinates.lat
            longitude = source.coordinates.lon
            // An empty list joins to "", which fromDatabase reads back as an empty list.
            supportedFeatures = source.supportedFeatures.joinToString(separator = ",")
            this.source = source.source.name
        }
    }
}
