/*
 * Maps place tag groups between the domain PlaceTagGroup and the stored pair of a DBPlaceTagGroup
 * row and its DBPlaceTag list. Tags go through PlaceTagStorageConverter in both directions, and
 * the list methods apply the single-item methods in order.
 */
package ru.evnovel.guestapp.model.db_converter

import ru.evnovel.guestapp.model.db.DBPlaceTagGroup
import ru.evnovel.guestapp.model.db.pojo.PlaceTagGroupWithTags
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

object PlaceTagGroupStorageConverter {
    fun fromDatabase(source: PlaceTagGroupWithTags): PlaceTagGroup {
        // The arguments are positional, so their order must match the PlaceTagGroup constructor.
        // The tags come from the joined tag list, not from tagsIds.
        return PlaceTagGroup(
            source.placeTagGroup.id,
            source.placeTagGroup.name,
            source.placeTagGroup.type,
            PlaceTagStorageConverter.fromDatabase(source.tags),
            source.placeTagGroup.weight
        )
    }

    fun fromDatabaseList(source: List<PlaceTagGroupWithTags>): List<PlaceTagGroup> {
        return source.map { fromDatabase(it) }
    }

    fun toDatabase(source: PlaceTagGroup): PlaceTagGroupWithTags {
        // A group with null tags is stored with an empty tag list.
        val dbPlaceTags = (source.tags?.map { PlaceTagStorageConverter.toDatabase(it) }
            ?: emptyList())
        val dbPlaceTagGroup = DBPlaceTagGroup(
            id = source.id,
            name = source.name,
            weight = source.weight,
            type = source.type,
            tagsIds = dbPlaceTags.map { it.id }
        )

        return PlaceTagGroupWithTags(dbPlaceTagGroup, dbPlaceTags)
    }

    fun toDatabaseList(source: List<PlaceTagGroup>): List<PlaceTagGroupWithTags> {
        return source.map { toDatabase(it) }
    }
}
