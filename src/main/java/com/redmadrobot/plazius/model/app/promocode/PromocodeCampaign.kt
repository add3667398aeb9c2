package com.redmadrobot.plazius.model.app.promocode

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaignPlaceInfo
import ru.evnovel.guestapp.model.campaigns.ShortMarketingCampaign
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import java.io.Serializable

/** A campaign the guest activated (or may activate) by a promo code, with the place running it. */
data class PromocodeCampaign(
    val marketingCampaign: ShortMarketingCampaign,
    val place: PromocodeCampaignPlaceInfo
) : Serializable, DisplayableItem
