package ru.evnovel.guestapp.model.feed

import java.io.Serializable

/** A quick filter of the feed: the tag ids it searches by, under a title. */
data class ContentFilter(
    val id: Long,
    val title: String,
    val iconUrl: String?,
    val count: Int?,
    val tags: List<Int>
) : Serializable
