/*
 * Pairs a short marketing campaign with a short place, under an id of its own.
 */
package ru.evnovel.guestapp.model.campaigns

import ru.evnovel.guestapp.model.place.ShortPlace

data class MarketingCampaignWithPlace(
    val id: String,
    val marketingCampaign: ShortMarketingCampaign,
    val shortPlace: ShortPlace
)
