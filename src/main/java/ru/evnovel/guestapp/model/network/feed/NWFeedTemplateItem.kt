package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName

/**
 * One block of the personal feed: type says what the ids point at (places, compilations,
 * campaigns or filters of the same response).
 */
data class NWFeedTemplateItem(
    @SerializedName("title")
    val title: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("ids")
    val ids: List<String>? = null
)
