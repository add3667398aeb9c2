/*
 * Toggles a place's favorite status through the repository. Once the toggle completes, it emits
 * the same place as Right, and on failure it emits the error as Left.
 */
package ru.evnovel.guestapp.usecase.place

import arrow.core.Either
import arrow.core.Either.Companion.left
import arrow.core.Either.Companion.right
import io.reactivex.Single
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.repository.place.PlaceRepository
import app.rx.mapSingle

// Добавляет или удаляет понравившееся заведение
class PlaceFavoriteUseCase(
    private val placeRepository: PlaceRepository
) {

    /**
     * The emitted place is the argument object itself, not data read back from the repository.
     */
    fun toggleFavorite(place: ShortPlace): Single<Either<Throwable, ShortPlace>> =
        placeRepository.toggleFavorites(place).toSingleDefault(place).mapSingle<ShortPlace, Either<Throwable, ShortPlace>>(
            onSuccess = { right(it) },
            onError = { left(it) }
        )
}
