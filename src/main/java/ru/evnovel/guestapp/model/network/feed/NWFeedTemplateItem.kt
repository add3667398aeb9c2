package ru.evnovel.guestapp.model.network.feed

import com.google.gson.annotations.SerializedName as c_2

/**
 * One block of the personal feed: type says what the ids point at (places, compilations,
 * campaigns or filters of the same response).
 */
data class NWFeedTemplateItem(
    @c_2("title")
    val title: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("type")
    val type: String? = null,

    @c_2("ids")
    val ids: List<String>? = null
)
