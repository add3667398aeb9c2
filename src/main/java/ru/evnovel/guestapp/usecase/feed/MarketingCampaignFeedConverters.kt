package ru.evnovel.guestapp.usecase.feed

import app.checkin3.toFeatureCodes
import app.rx.CurrentCurrencyProvider
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignWithPlace
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.usecase.campaign.MarketingCampaignFeedDisplayableItem

/**
 * The campaign card of the personal feed: the campaign with its place, the place's network and the
 * distance from the user to the place in metres (null when the location is unknown).
 */
fun toFeedItem(
    campaignWithPlace: MarketingCampaignWithPlace,
    distanceTo: Double?
): MarketingCampaignFeedDisplayableItem = MarketingCampaignFeedDisplayableItem(
    marketingCampaign = campaignWithPlace.marketingCampaign.toMarketingCampaign(),
    organization = campaignWithPlace.shortPlace.toOrganizationInfo(distanceTo),
    network = campaignWithPlace.shortPlace.network,
    distanceTo = distanceTo
)

/**
 * The place as the campaign screens take it. A short place knows neither contacts nor details, so
 * these stay empty; the id is the place's id in the ordering service ("" when it has none), as for
 * check-in, and the features follow from the place's tags the same way.
 */
private fun ShortPlace.toOrganizationInfo(distance: Double?): OrganizationInfo = OrganizationInfo(
    id = idEvnovel ?: "",
    name = name,
    address = address,
    phone = null,
    website = null,
    description = null,
    logoImageUrl = logoUrl?.let(::Url),
    coordinates = coordinates,
    distance = distance,
    currency = currency ?: CurrentCurrencyProvider.defaultCurrency(),
    currencies = null,
    networkId = network?.id,
    images = listOfNotNull(coverUrl),
    socialNetworks = emptyList(),
    workingHours = workingHours.orEmpty(),
    formattedWorkingHours = emptyList(),
    averageCheque = null,
    detailInfo = null,
    supportedFeatures = tags.values.toList().toFeatureCodes()
)
