package ru.evnovel.guestapp.model.tag

import java.io.Serializable

/** A named group of tags of one type, as shown in search filters. */
data class PlaceTagGroup(
    val id: Int,
    val name: String,
    val type: PlaceTag.Type,
    val tags: List<PlaceTag>?,
    val weight: Int
) : Serializable
