package ru.evnovel.guestapp.model.network.tag

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * All fields default to null; a missing type becomes OTHER in the converter.
 */
data class NWPlaceTag(
    @c_2("id")
    val id: Int? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("type")
    val type: PlaceTag.Type? = null,

    @c_2("weight")
    val weight: Int? = null
)
