package ru.evnovel.guestapp.model.network.tag

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * A tag group with its tags; all fields default to null.
 */
data class NWPlaceTagGroup(
    @c_2("id")
    val id: Int? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("type")
    val type: PlaceTag.Type? = null,

    @c_2("tags")
    val tags: List<NWPlaceTag>? = null,

    @c_2("weight")
    val weight: Int? = null
)
