package ru.evnovel.guestapp.model.db.pojo

import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.db.DBPlaceTagGroup

/** A stored tag group together with the stored tags its ids point at. */
data class PlaceTagGroupWithTags(
    val placeTagGroup: DBPlaceTagGroup,
    val tags: List<DBPlaceTag>
)
