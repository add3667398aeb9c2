/*
 * Converts ShortPlace to and from its DBShortPlace row, field by field. The two directions mirror
 * each other, and nested values are handed to the converters for currency, network, coordinates
 * and tags. A currency or network conversion that throws XException.ConvertException is logged and
 * stored as null, so one bad nested value does not stop the whole place from converting.
 */
package ru.evnovel.guestapp.model.db_converter

import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.db.DBShortPlace
import ru.evnovel.guestapp.model.place.ShortPlace
import logging.Logger

object ShortPlaceStorageConverter {

    fun fromDatabase(source: DBShortPlace): ShortPlace {
        // A null currency stays null. A currency that fails to convert also becomes null after
        // logging, so callers cannot tell the two cases apart.
        val currencyInfo = source.currency?.let {
            try {
                CurrencyInfoStorageConverter.fromDatabase(it)
            } catch (ex: XException.ConvertException) {
                Logger.log(ex)
                null
            }
        }

        // Network follows the same rule: null input or a ConvertException gives null.
        val network = source.network?.let {
            try {
                NetworkStorageConverter.fromDatabase(it)
            } catch (ex: XException.ConvertException) {
                Logger.log(ex)
                null
            }
        }

        return ShortPlace(
            idAfisha = source.idAfisha,
            idEvnovel = source.idEvnovel,
            network = network,
            name = source.name,
            rating = source.rating,
            coordinates = CoordinatesStorageConverter.fromDatabase(source.coordinates),
            address = source.address,
            coverUrl = source.coverUrl,
            logoUrl = source.logoUrl,
            tags = source.tags.mapValues { PlaceTagStorageConverter.fromDatabase(it.value) },
            currency = currencyInfo,
            verdict = source.verdict,
            workingHours = source.workingHours,
            isFavorite = source.isFavorites,
            cityId = source.cityId,
            reservationUrl = source.reservationUrl
        )
    }

    fun toDatabase(source: ShortPlace): DBShortPlace {
        // A ConvertException is logged and gives a null currency column instead of aborting the
        // write.
        val currency = source.currency?.let {
            try {
                CurrencyInfoStorageConverter.toDatabase(it)
            } catch (ex: XException.ConvertException) {
                Logger.log(ex)
                null
            }
        }

        // Network uses the same fallback, so a ShortPlace whose network cannot be converted is
        // saved without one.
        val network = source.network?.let {
            try {
                NetworkStorageConverter.toDatabase(it)
            } catch (ex: XException.ConvertException) {
                Logger.log(ex)
                null
            }
        }

        return DBShortPlace(
            idAfisha = source.idAfisha,
            idEvnovel = source.idEvnovel,
            network = network,
            name = source.name,
            rating = source.rating,
            coordinates = CoordinatesStorageConverter.toDatabase(source.coordinates),
            coverUrl = source.coverUrl,
            address = source.address,
            logoUrl = source.logoUrl,
            tags = source.tags.mapValues { PlaceTagStorageConverter.toDatabase(it.value) },
            currency = currency,
            verdict = source.verdict,
            workingHours = source.workingHours,
            isFavorites = source.isFavorite,
            cityId = source.cityId,
            reservationUrl = source.reservationUrl
        )
    }
}
