package ru.evnovel.guestapp.model.feed

/**
 * One block of the personal feed: [type] says which map of [PersonalFeed] the [itemIds] are keys
 * of.
 */
data class FeedTemplateItem(
    val title: String?,
    val description: String?,
    val type: String,
    val itemIds: List<String>?
)
