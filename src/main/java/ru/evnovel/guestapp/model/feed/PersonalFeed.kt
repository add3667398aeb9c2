package ru.evnovel.guestapp.model.feed

import ru.evnovel.guestapp.model.campaigns.MarketingCampaignWithPlace
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.model.place.ShortPlace

/**
 * The personal feed: its [template] and the objects its blocks point at, each map keyed by the
 * object's id as a string.
 */
data class PersonalFeed(
    val template: FeedTemplate,
    val compilations: Map<String, ShortCompilation>,
    val places: Map<String, ShortPlace>,
    val campaigns: Map<String, MarketingCampaignWithPlace>,
    val filters: Map<String, ContentFilter>
)
