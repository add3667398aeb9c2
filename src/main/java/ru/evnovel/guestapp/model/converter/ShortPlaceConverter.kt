/*
 * Maps the shorter network place record into ShortPlace, following the same pattern as the full
 * place conversion. Required fields go through getOrDie, while network, tags and currency are each
 * converted in a try block that logs a ConvertException and drops only that part. The Afisha id
 * comes from the record's id field and the Evnovel id from idpl.
 */
package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.app.Coordinates
import com.redmadrobot.plazius.model.converter.CurrencyInfoConverter
import com.redmadrobot.plazius.model.converter.OpeningHoursConverter
import com.redmadrobot.plazius.model.converter.getOrDie

import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.place.ShortPlace

import logging.Logger

object ShortPlaceConverter {

    fun fromNetwork(source: NWShortPlace): ShortPlace {
        return ShortPlace(
            idAfisha = source.id.getOrDie("idAfisha"),
            idEvnovel = source.idpl,
            network = source.network?.let {
                try {
                    NetworkConverter.fromNetwork(it)
                } catch (e: XException.ConvertException) {
                    Logger.recordException(e)
                    null
                }
            },
            cityId = source.cityId,
            name = source.name.getOrDie("name"),
            rating = source.rating,
            coordinates = Coordinates(
                source.lat.getOrDie("lat"),
                source.lon.getOrDie("lon")
            ),
            address = source.address.getOrDie("address"),
            coverUrl = source.coverUrl,
            logoUrl = source.logoUrl,
            tags = source.tags?.let {
                // Failed or missing tags end as an empty map through orEmpty, whereas network and
                // currency stay null.
                try {
                    PlaceTagsConverter.fromNetwork(it)
                } catch (e: XException.ConvertException) {
                    Logger.recordException(e)
                    null
                }
            }.orEmpty(),
            currency = source.currency?.let {
                try {
                    CurrencyInfoConverter.fromNetwork(it)
                } catch (e: XException.ConvertException) {
                    Logger.recordException(e)
                    null
                }
            },
            verdict = source.verdict,
            workingHours = source.openingHours?.map { OpeningHoursConverter.fromNetwork(it) },
            reservationUrl = source.reservationUrl
        )
    }

    /**
     * A null list gives an empty list rather than null, and an exception from any element is not
     * caught and ends the mapping.
     */
    fun fromNetwork(list: List<NWShortPlace>?): List<ShortPlace> =
            list?.map { fromNetwork(it) } ?: emptyList()
}
