package ru.evnovel.guestapp.model.feed

/** The blocks of the personal feed in the order they are shown. */
data class FeedTemplate(
    val items: List<FeedTemplateItem>
)
