package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.app.SocialNetwork
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.exception.XException

object OrganizationInfoConverter {

    /**
     * Id, name and currency are required. Coordinates are kept only when both are present. Lists
     * the server left out become empty; social networks and features the app does not know (or
     * that come without a link) are dropped, and so are working-hours entries that fail to
     * convert.
     */
    fun fromNetwork(source: NWOrganizationInfo): OrganizationInfo {
        val latitude = source.latitude
        val longitude = source.longitude
        return OrganizationInfo(
            id = source.id.getOrDie("organization.id"),
            name = source.name.getOrDie("organization.name"),
            address = source.address,
            phone = source.phone,
            website = source.website?.let(::Url),
            description = source.description,
            logoImageUrl = source.logoImageUrl,
            coordinates = if (latitude != null && longitude != null) Coordinates(latitude, longitude) else null,
            distance = source.distance,
            currency = CurrencyInfoConverter.fromNetwork(source.currency.getOrDie("organization.currency")),
            currencies = source.currencies?.map(CurrencyInfoConverter::fromNetwork),
            networkId = source.networkId,
            images = source.images.orEmpty(),
            socialNetworks = source.socialNetworks.orEmpty().mapNotNull { network ->
                val type = network.type
                val url = network.url
                if (type != null && url != null) SocialNetwork(type, url) else null
            },
            workingHours = source.workingHours.orEmpty().mapNotNull {
                try {
                    OpeningHoursConverter.fromNetwork(it)
                } catch (e: XException.ConvertException) {
                    null
                }
            },
            formattedWorkingHours = source.formattedWorkingHours.orEmpty(),
            averageCheque = source.averageCheque,
            detailInfo = source.detailInfo?.let { OrganizationInfo.DetailInfo(it.type, it.kitchen, it.child) },
            supportedFeatures = source.supportedFeatures.orEmpty().filterNotNull()
        )
    }
}
