package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName

/**
 * The order of blocks of the personal feed.
 */
data class NWFeedTemplate(
    @SerializedName("items")
    val items: List<NWFeedTemplateItem>? = null
)
