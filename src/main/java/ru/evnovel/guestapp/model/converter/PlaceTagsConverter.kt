/*
 * Turns network tags and tag groups into app tags, giving a missing type the OTHER value. Tag id,
 * name and weight go through getOrDie, while a group's weight falls back to zero.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.converter.getOrDie

import ru.evnovel.guestapp.model.network.tag.NWPlaceTag
import ru.evnovel.guestapp.model.network.tag.NWPlaceTagGroup
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTagGroup

object PlaceTagsConverter {

    /**
     * Keys tags by id with associateBy, so a duplicate id keeps the last tag: ids 3, 7, 3 give two
     * entries, with key 3 holding the third tag.
     */
    fun fromNetwork(source: List<NWPlaceTag>): Map<Int, PlaceTag> {
        return source
            .map { fromNetwork(it) }
            .associateBy { it.id }
    }

    fun fromNetwork(source: NWPlaceTag): PlaceTag {
        return PlaceTag(
            id = source.id.getOrDie("tag.id"),
            name = source.name.getOrDie("tag.name"),
            type = source.type ?: PlaceTag.Type.OTHER,
            weight = source.weight.getOrDie("tag.weight")
        )
    }

    fun fromNetwork(source: NWPlaceTagGroup): PlaceTagGroup {
        return PlaceTagGroup(
            id = source.id.getOrDie("tag.id"),
            name = source.name.getOrDie("tag.name"),
            type = source.type ?: PlaceTag.Type.OTHER,
            tags = source.tags?.map { fromNetwork(it) },
            weight = source.weight ?: 0
        )
    }

    /**
     * Converts groups in input order, and nothing here catches, so an exception from one group
     * ends the loop.
     */
    fun fromNetworkGroups(tagGroups: List<NWPlaceTagGroup>): List<PlaceTagGroup> {
        val list = ArrayList<PlaceTagGroup>(tagGroups.size)
        for (group in tagGroups) {
            list.add(fromNetwork(group))
        }
        return list
    }
}
