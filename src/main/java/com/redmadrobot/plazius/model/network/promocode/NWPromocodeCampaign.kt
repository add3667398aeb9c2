package com.redmadrobot.plazius.model.network.promocode

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.campaign.NWShortMarketingCampaign

/**
 * A promo code campaign with the place running it; all fields default to null.
 */
data class NWPromocodeCampaign(
    @SerializedName("campaign")
    val campaign: NWShortMarketingCampaign? = null,

    @SerializedName("organizationName")
    val organizationName: String? = null,

    @SerializedName("organizationLogoUrl")
    val organizationLogoUrl: String? = null
)
