package com.redmadrobot.plazius.model.app.marketing_campaigns.referrals

import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftDescription
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.campaigns.ActivatableCampaignDescriptor
import java.io.Serializable

/**
 * A referral campaign: a guest invites friends; the invited friend gets [descriptor]'s referral
 * gift and the guest who invited gets its referrer gift. [gifts] are the gifts the guest already
 * holds.
 */
class MarketingCampaignReferral(
    id: String,
    name: String,
    description: String?,
    imageUrl: Url?,
    from: EvnovelDateTime?,
    to: EvnovelDateTime?,
    activatableCampaignDescriptor: ActivatableCampaignDescriptor?,
    val descriptor: ReferralMarketingCampaignDescriptor,
    val gifts: List<Gift>
) : MarketingCampaign(id, name, description, imageUrl, from, to, activatableCampaignDescriptor)

/**
 * The terms of a referral campaign; [referrerStatus] is null when the server did not say whether
 * the guest may invite friends.
 */
data class ReferralMarketingCampaignDescriptor(
    val referrerStatus: ReferrerStatus?,
    val referrerGift: GiftDescription,
    val referralGift: GiftDescription
) : Serializable

/** The invited friend's gift is paid out as bonuses. */
val MarketingCampaignReferral.isReferralGiftBonus: Boolean
    get() = descriptor.referralGift.bonus != null
