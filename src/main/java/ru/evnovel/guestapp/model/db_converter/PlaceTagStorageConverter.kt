/*
 * Copies tag fields one to one between the domain PlaceTag and the stored DBPlaceTag.
 */
package ru.evnovel.guestapp.model.db_converter

import ru.evnovel.guestapp.model.db.DBPlaceTag
import ru.evnovel.guestapp.model.tag.PlaceTag

object PlaceTagStorageConverter {
    fun fromDatabase(source: DBPlaceTag): PlaceTag {
        // PlaceTag takes type before weight.
        return PlaceTag(
            source.id,
            source.name,
            source.type,
            source.weight
        )
    }

    fun fromDatabase(source: List<DBPlaceTag>): List<PlaceTag> {
        return source.map { fromDatabase(it) }
    }

    fun toDatabase(source: PlaceTag): DBPlaceTag {
        // DBPlaceTag takes weight before type, the reverse of PlaceTag. Keep each order when
        // changing either constructor.
        return DBPlaceTag(
            source.id,
            source.name,
            source.weight,
            source.type
        )
    }

}
