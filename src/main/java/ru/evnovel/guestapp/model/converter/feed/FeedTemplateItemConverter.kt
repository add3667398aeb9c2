package ru.evnovel.guestapp.model.converter.feed

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.feed.FeedTemplateItem
import ru.evnovel.guestapp.model.network.feed.NWFeedTemplateItem

/**
 * This class provides some function to convert network model to application model.
 */
object FeedTemplateItemConverter {

    /**
     * This function convert nullable data model [NWFeedTemplateItem] to non-nullable data [FeedTemplateItem].
     */
    fun fromNetwork(source: NWFeedTemplateItem): FeedTemplateItem = FeedTemplateItem(
        title = source.title,
        description = source.description,
        type = source.type.getOrDie("NWFeedTemplateItem.name"),
        itemIds = source.ids?.toList().orEmpty()
    )

    /**
     * This function convert list of nullable data model [NWFeedTemplateItem] to list of non-nullable data [FeedTemplateItem].
     */
    fun fromNetwork(list: List<NWFeedTemplateItem>?): List<FeedTemplateItem>? =
        list?.map { fromNetwork(it) }
}
