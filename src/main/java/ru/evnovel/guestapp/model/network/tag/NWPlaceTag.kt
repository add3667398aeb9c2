package ru.evnovel.guestapp.model.network.tag

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * All fields default to null; a missing type becomes OTHER in the converter.
 */
data class NWPlaceTag(
    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("type")
    val type: PlaceTag.Type? = null,

    @SerializedName("weight")
    val weight: Int? = null
)
