package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * The order of blocks of the personal feed.
 */
data class NWFeedTemplate(
    @c_2("items")
    val items: List<NWFeedTemplateItem>? = null
)
