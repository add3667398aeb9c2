package ru.evnovel.guestapp.model.converter.feed

import ru.evnovel.guestapp.model.feed.FeedTemplate
import ru.evnovel.guestapp.model.network.feed.NWFeedTemplate

/**
 * This class provides some function to convert network model to application model.
 */
object FeedTemplateConverter {

    /**
     * This function convert nullable data model [NWFeedTemplate] to non-nullable data [FeedTemplate].
     */
    fun fromNetwork(source: NWFeedTemplate): FeedTemplate = FeedTemplate(
        items = FeedTemplateItemConverter.fromNetwork(source.items).orEmpty()
    )
}
