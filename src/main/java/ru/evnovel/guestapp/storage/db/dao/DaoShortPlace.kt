package ru.evnovel.guestapp.storage.db.dao

import io.reactivex.Flowable
import ru.evnovel.guestapp.model.db.DBShortPlace

/**
 * Places of the `short_place` table, keyed by their afisha id.
 */
interface DaoShortPlace : BaseDao<DBShortPlace> {

    /**
     * Every stored place; a new list is emitted after each write to `short_place`.
     */
    fun getAll(): Flowable<List<DBShortPlace>>
}
