package ru.evnovel.guestapp.model.db

import ru.evnovel.guestapp.model.tag.PlaceTag

/**
 * Row of `place_tag_group`. The group's tags live in `place_tag`; only their ids are kept here,
 * as a comma-separated list.
 */
data class DBPlaceTagGroup(
    var id: Int,
    var name: String,
    var weight: Int,
    var type: PlaceTag.Type,
    var tagsIds: List<Int>
)
