package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.compilation.NWShortCompilation

/**
 * The personal feed: its template and every object the template's blocks point at.
 */
data class NWPersonalFeed(
    @c_2("template")
    val template: NWFeedTemplate? = null,

    @c_2("restaurantsCompilations")
    val restaurantsCompilations: List<NWShortCompilation>? = null,

    @c_2("restaurants")
    val restaurants: List<NWShortPlace>? = null,

    @c_2("marketingCampaigns")
    val marketingCampaigns: List<NWMarketingCampaignWithPlace>? = null,

    @c_2("filters")
    val filters: List<NWContentFilter>? = null
)
