package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * A quick filter of the feed: a set of tag ids under a title; count is the number of places it
 * finds.
 */
data class NWContentFilter(
    @c_2("id")
    val id: String? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("iconUrl")
    val iconUrl: String? = null,

    @c_2("count")
    val count: Int? = null,

    @c_2("tags")
    val tags: List<Int>? = null
)
