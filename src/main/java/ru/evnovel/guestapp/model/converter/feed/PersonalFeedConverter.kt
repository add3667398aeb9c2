/*
 * Builds the app's personal feed from a network feed. The template is converted directly, while
 * compilations, places, campaigns and filters are converted as lists and keyed into maps by their
 * id as a string. Because toMap keeps the last entry for a repeated key, two campaigns with id "5"
 * leave only the later one.
 */
package ru.evnovel.guestapp.model.converter.feed

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.converter.ShortPlaceConverter
import ru.evnovel.guestapp.model.feed.PersonalFeed
import ru.evnovel.guestapp.model.network.feed.NWPersonalFeed

/**
 * This class provides some function to convert network model to application model.
 */
object PersonalFeedConverter {

    /**
     * This function convert nullable data model [NWPersonalFeed] to non-nullable data [PersonalFeed].
     */
    fun fromNetwork(source: NWPersonalFeed): PersonalFeed = PersonalFeed(
        template = source.template.getOrDie("NWPersonalFeed.template").let {
            // A template whose items list is null becomes a FeedTemplate with an empty items list.
            FeedTemplateConverter.fromNetwork(it)
        },
        compilations = ShortCompilationConverter.fromNetwork(source.restaurantsCompilations)
            .map { it.id.toString() to it }
            .toMap(),
        places = ShortPlaceConverter.fromNetwork(source.restaurants)
            .map { it.idAfisha.toString() to it }
            .toMap(),
        campaigns = MarketingCampaignWithPlaceConverter.fromNetwork(source.marketingCampaigns)
            .map { it.id to it }
            .toMap(),
        filters = ContentFilterConverter.fromNetwork(source.filters)
            .map { it.id.toString() to it }
            .toMap()
    )
}
