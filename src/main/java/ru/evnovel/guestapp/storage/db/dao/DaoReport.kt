package ru.evnovel.guestapp.storage.db.dao

import io.reactivex.Single
import ru.evnovel.guestapp.model.db.DBReport

interface DaoReport : BaseDao<DBReport> {

    /**
     * Every stored report arrives as one list inside the returned Single.
     */
    fun getAll(): Single<List<DBReport>>

}
