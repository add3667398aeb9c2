package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.compilation.NWShortCompilation

/**
 * The personal feed: its template and every object the template's blocks point at.
 */
data class NWPersonalFeed(
    @SerializedName("template")
    val template: NWFeedTemplate? = null,

    @SerializedName("restaurantsCompilations")
    val restaurantsCompilations: List<NWShortCompilation>? = null,

    @SerializedName("restaurants")
    val restaurants: List<NWShortPlace>? = null,

    @SerializedName("marketingCampaigns")
    val marketingCampaigns: List<NWMarketingCampaignWithPlace>? = null,

    @SerializedName("filters")
    val filters: List<NWContentFilter>? = null
)
