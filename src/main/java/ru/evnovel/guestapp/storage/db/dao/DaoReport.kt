package ru.evnovel.guestapp.storage.db.dao

import io.reactivex.Single as x_2
import ru.evnovel.guestapp.model.db.DBReport

interface DaoReport : BaseDao<DBReport> {

    /**
     * Every stored report arrives as one list inside the returned x_2.
     */
    fun getAll(): x_2<List<DBReport>>

}
