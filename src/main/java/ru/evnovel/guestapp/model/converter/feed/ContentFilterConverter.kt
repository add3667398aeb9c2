package ru.evnovel.guestapp.model.converter.feed

import com.redmadrobot.plazius.model.converter.getOrDie
import com.redmadrobot.plazius.model.converter.nonEmptyOrDie
import ru.evnovel.guestapp.model.feed.ContentFilter
import ru.evnovel.guestapp.model.network.feed.NWContentFilter

/**
 * This class provides some function to convert network model to application model.
 */
object ContentFilterConverter {

    /**
     * This function convert nullable data model [NWContentFilter] to non-nullable data [ContentFilter].
     */
    fun fromNetwork(source: NWContentFilter): ContentFilter = ContentFilter(
        id = source.id.getOrDie("NWContentFilter.id").toLong(),
        title = source.title.getOrDie("NWContentFilter.title"),
        iconUrl = source.iconUrl,
        count = source.count,
        tags = source.tags.nonEmptyOrDie("NWContentFilter.tags")
    )

    /**
     * This function convert list of nullable data model [NWContentFilter] to list of non-nullable data [ContentFilter].
     */
    fun fromNetwork(list: List<NWContentFilter>?): List<ContentFilter> =
        list?.map { fromNetwork(it) }.orEmpty()
}
