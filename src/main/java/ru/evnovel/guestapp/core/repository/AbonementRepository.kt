/*
 * Contract for loading a user's abonements, as a Single that emits one list or an error.
 */
package ru.evnovel.guestapp.core.repository

import io.reactivex.Single
import ru.evnovel.guestapp.core.model.Abonement

interface AbonementRepository {
    fun getAbonements(userId: String): Single<List<Abonement>>
}
