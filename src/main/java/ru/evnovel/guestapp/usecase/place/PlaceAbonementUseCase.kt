/*
 * Loads a place's abonements and wraps the outcome in Either: the list becomes Right and a
 * Throwable becomes Left, so callers handle failure as a value rather than in onError.
 */
package ru.evnovel.guestapp.usecase.place

import app.rx.mapSingle
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import io.reactivex.Single
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.core.repository.AbonementRepository

class PlaceAbonementUseCase(
    private val abonementRepository: AbonementRepository
) {

    fun getAbonements(placeId: String): Single<Either<Throwable, List<Abonement>>> {
        return abonementRepository
            .getAbonements(placeId)
            .mapSingle({ it.right() }, { it.left() })
    }
}
