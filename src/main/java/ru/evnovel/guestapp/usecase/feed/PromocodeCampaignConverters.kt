package ru.evnovel.guestapp.usecase.feed

import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign

/**
 * Widens a short campaign to a [MarketingCampaign]; the campaign type has no place there and is
 * dropped.
 */
fun ShortMarketingCampaign.toMarketingCampaign(): MarketingCampaign = MarketingCampaign(
    id = id,
    name = name,
    description = description,
    imageUrl = imageUrl,
    from = from,
    to = to,
    activatableCampaignDescriptor = activatableCampaignDescriptor
)

/**
 * Builds an [OrganizationInfo] from the little a promo code campaign knows of its place: the name
 * and the logo. The place has no id here, so the id is empty, and every other field is empty too.
 */
fun PromocodeCampaignPlaceInfo.toFakeOrganizationInfo(): OrganizationInfo = OrganizationInfo(
    id = "",
    name = name,
    address = null,
    phone = null,
    website = null,
    description = null,
    logoImageUrl = logoUrl?.let { Url(it) },
    coordinates = null,
    distance = null,
    currency = CurrencyInfo("", null, null, 100),
    currencies = null,
    networkId = null,
    images = emptyList(),
    socialNetworks = emptyList(),
    workingHours = emptyList(),
    formattedWorkingHours = emptyList(),
    averageCheque = null,
    detailInfo = null,
    supportedFeatures = emptyList()
)
