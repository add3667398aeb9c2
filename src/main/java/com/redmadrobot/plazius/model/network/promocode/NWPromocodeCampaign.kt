package com.redmadrobot.plazius.model.network.promocode

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.network.campaign.NWShortMarketingCampaign

/**
 * A promo code campaign with the place running it; all fields default to null.
 */
data class NWPromocodeCampaign(
    @c_2("campaign")
    val campaign: NWShortMarketingCampaign? = null,

    @c_2("organizationName")
    val organizationName: String? = null,

    @c_2("organizationLogoUrl")
    val organizationLogoUrl: String? = null
)
