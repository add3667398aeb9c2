package ru.evnovel.guestapp.storage.db.dao

/**
 * Writes shared by every DAO of [ru.evnovel.guestapp.storage.db.Database]. Inserts replace a row
 * with the same primary key; update and delete find the row by its primary key. Each call runs in
 * its own transaction, so the vararg insert keeps all of its rows or none.
 */
interface BaseDao<T> {

    fun insert(obj: T)

    fun insert(vararg obj: T)

    fun update(obj: T)

    fun delete(obj: T)
}
