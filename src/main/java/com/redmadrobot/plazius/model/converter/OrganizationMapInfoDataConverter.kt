/*
 * Builds the map's list of places from the server's answer. Each raw entry goes through the
 * private single-place fromNetwork. An entry that throws a ConvertException is skipped, so it does
 * not fail the whole list, and a missing data list gives an empty result.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.app.OrganizationMapInfoData
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationDataSource
import com.redmadrobot.plazius.model.network.NWOrganizationMapInfo
import com.redmadrobot.plazius.model.network.NWOrganizationMapInfoData
import ru.evnovel.guestapp.exception.XException

object OrganizationMapInfoDataConverter {

    /**
     * A place the map cannot show (no id, name or coordinates) is dropped; features the app does
     * not know are dropped too. The map's places come from the ordering service.
     */
    fun fromNetwork(source: NWOrganizationMapInfoData): OrganizationMapInfoData =
        OrganizationMapInfoData(
            source.data.orEmpty().mapNotNull {
                // The catch is around each entry, so one place without coordinates does not hide
                // the others. Exceptions of any other type still propagate out of the public
                // fromNetwork.
                try {
                    fromNetwork(it)
                } catch (e: XException.ConvertException) {
                    null
                }
            }
        )

    /**
     * Throws on the first missing required field. Coordinates is always built here, so latitude
     * and longitude must both be present. Null entries in supportedFeatures are removed rather
     * than failing the place.
     */
    private fun fromNetwork(source: NWOrganizationMapInfo): OrganizationMapInfo =
        OrganizationMapInfo(
            id = source.id.getOrDie("organizationMapInfo.id"),
            name = source.name.getOrDie("organizationMapInfo.name"),
            address = source.address,
            logoImageUrl = source.logoImageUrl,
            coordinates = Coordinates(
                source.latitude.getOrDie("organizationMapInfo.latitude"),
                source.longitude.getOrDie("organizationMapInfo.longitude")
            ),
            supportedFeatures = source.supportedFeatures.orEmpty().filterNotNull(),
            source = OrganizationDataSource.EVNOVEL
        )
}
