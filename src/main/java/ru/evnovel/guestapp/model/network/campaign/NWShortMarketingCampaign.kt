package ru.evnovel.guestapp.model.network.campaign

import com.google.gson.annotations.SerializedName as c_2
import com.redmadrobot.plazius.model.common.Url
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime
import ru.evnovel.guestapp.model.campaigns.MarketingCampaignType

/**
 * A campaign card as the feed sends it; all fields default to null. isActivated is present only
 * for campaigns activated by a promo code.
 */
data class NWShortMarketingCampaign(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("imageUrl")
    val imageUrl: Url? = null,

    @c_2("type")
    val type: MarketingCampaignType? = null,

    @c_2("from")
    val from: EvnovelDateTime? = null,

    @c_2("to")
    val to: EvnovelDateTime? = null,

    @c_2("isActivated")
    val isActivated: Boolean? = null
)
