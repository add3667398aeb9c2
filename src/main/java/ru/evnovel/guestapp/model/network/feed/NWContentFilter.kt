package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName

/**
 * A quick filter of the feed: a set of tag ids under a title; count is the number of places it
 * finds.
 */
data class NWContentFilter(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("iconUrl")
    val iconUrl: String? = null,

    @SerializedName("count")
    val count: Int? = null,

    @SerializedName("tags")
    val tags: List<Int>? = null
)
