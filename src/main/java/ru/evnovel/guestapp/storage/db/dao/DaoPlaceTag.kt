package ru.evnovel.guestapp.storage.db.dao

import io.reactivex.Flowable
import ru.evnovel.guestapp.model.db.DBPlaceTag

/**
 * Tags of the `place_tag` table, keyed by their id.
 */
interface DaoPlaceTag : BaseDao<DBPlaceTag> {

    /**
     * Every stored tag; a new list is emitted after each write to `place_tag`.
     */
    fun getAllTags(): Flowable<List<DBPlaceTag>>
}
