/*
 * Declares an abstract Room database that exposes one accessor for each of five DAOs: short
 * places, tag groups, tags, active searches and reports.
 */
package ru.evnovel.guestapp.storage.db

import androidx.room.RoomDatabase
import ru.evnovel.guestapp.storage.db.dao.DaoActiveSearch
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTag
import ru.evnovel.guestapp.storage.db.dao.DaoPlaceTagGroup
import ru.evnovel.guestapp.storage.db.dao.DaoReport
import ru.evnovel.guestapp.storage.db.dao.DaoShortPlace

abstract class Database : RoomDatabase() {
    abstract fun daoShortPlace(): DaoShortPlace
    abstract fun daoPlaceTagGroup(): DaoPlaceTagGroup
    abstract fun daoPlaceTag(): DaoPlaceTag
    abstract fun daoActiveSearch(): DaoActiveSearch
    abstract fun daoReport(): DaoReport
}
