package ru.evnovel.guestapp.model.network.campaign

import com.google.gson.annotations.SerializedName
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignType

/**
 * A campaign card as the feed sends it; all fields default to null. isActivated is present only
 * for campaigns activated by a promo code.
 */
data class NWShortMarketingCampaign(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: Url? = null,

    @SerializedName("type")
    val type: MarketingCampaignType? = null,

    @SerializedName("from")
    val from: EvnovelDateTime? = null,

    @SerializedName("to")
    val to: EvnovelDateTime? = null,

    @SerializedName("isActivated")
    val isActivated: Boolean? = null
)
