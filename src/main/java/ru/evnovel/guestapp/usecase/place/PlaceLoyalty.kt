/*
 * Groups the loyalty data for one place: the organization with its wallet and current rank (null
 * when none is found), marketing campaigns paired with gifts, coupons and abonements.
 */
package ru.evnovel.guestapp.usecase.place

import com.redmadrobot.plazius.model.app.OrganizationWithWallet
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.model.place.PlaceCurrentRank
import kotlin.Pair

data class PlaceLoyalty(
    val placeWithCurrentRank: Pair<OrganizationWithWallet, PlaceCurrentRank?>,
    val marketingCampaignsAndGifts: Pair<List<MarketingCampaign>, List<Gift>>,
    val coupons: List<Coupon>,
    val abonements: List<Abonement>
)
