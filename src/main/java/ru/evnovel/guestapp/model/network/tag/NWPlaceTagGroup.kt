package ru.evnovel.guestapp.model.network.tag

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * A tag group with its tags; all fields default to null.
 */
data class NWPlaceTagGroup(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: PlaceTag.Type? = null,

    @SerializedName("tags")
    val tags: List<NWPlaceTag>? = null,

    @SerializedName("weight")
    val weight: Int? = null
)
